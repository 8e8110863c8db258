/*
 * Collects a new user's profile (nickname, gender, birthday and an optional avatar) and posts it
 * to the member-save endpoint, together with the mobile number and password taken from the
 * launching intent. For the avatar, a popup offers the album or the camera. Either result goes
 * through onActivityResult to a system crop screen, which writes to the path held in
 * cutAvtImgPath. saveImageByLocal then decodes that file, stores a copy and shows it. Network
 * attaches the cropped file only if it exists, and adds the WeChat openid when a WeChat login
 * model is active. On code "1" it opens LoginActivity and closes RegisterActivity.instance and
 * itself.
 */
package com.evtemex.aipai.activity.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.login.LoginHttp;
import com.evtemex.aipai.model.WeiXinLoginModel;
import com.evtemex.aipai.util.APO;
import com.evtemex.aipai.util.ConfigurationVariable;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.view.GenderPopupWindow;
import com.evtemex.aipai.view.pickerview.TimePickerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDetailActivity extends BaseActivity implements View.OnClickListener {
    private Button register_detail_backImage;
    private Button register_detail_button;
    private RelativeLayout register_detail_rl_sex, register_detail_date;
    private ImageView register_detail_addImage;
    private EditText register_detail_nickName;
    private TextView register_detail_tv_sex, register_detail_data_Text;
    private Context context;
    private GenderPopupWindow popupWindow;
    /**
     * Set to "0" or "1" by the gender popup; Network derives the gender it sends from the label
     * text, not from this field.
     */
    private String genderBoolen;
    /**
     * Set by SystemAvatarCut to the crop output path before the crop starts; Network attaches a
     * file only when one exists at this path.
     */
    private String cutAvtImgPath = "";
    /**
     * The three request codes let onActivityResult tell album, crop and camera results apart, so
     * they must stay distinct.
     */
    private final int REQUEST_SYS_IMAGE = 5;
    private final int REQUEST_CROP = 6;
    private final int IMAGE_CODE = 3;   // 这里的IMAGE_CODE是自己任意定义的
    /**
     * The camera writes to this name under the external storage root, and the IMAGE_CODE result
     * rebuilds the same path to read it back.
     */
    private static final String PHOTO_FILE_NAME = "head.jpg";
    private File tempFile;
    /**
     * Created in initView and configured in initData, so initView must run first.
     */
    TimePickerView pvTime;

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        // Kept for the toasts and dp conversions made later from callbacks.
        setContentView(R.layout.activity_register_detail);
        context = this;
    }

    @Override
    public void initView() {
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        register_detail_data_Text = (TextView) findViewById(R.id.register_detail_data_Text);
        register_detail_addImage = (ImageView) findViewById(R.id.register_detail_addImage);
        register_detail_backImage = (Button) findViewById(R.id.register_detail_backImage);
        register_detail_button = (Button) findViewById(R.id.register_detail_button);
        register_detail_rl_sex = (RelativeLayout) findViewById(R.id.register_detail_rl_sex);
        register_detail_date = (RelativeLayout) findViewById(R.id.register_detail_date);
        register_detail_nickName = (EditText) findViewById(R.id.register_detail_nickName);
        register_detail_tv_sex = (TextView) findViewById(R.id.register_detail_tv_sex);
    }

    @Override
    public void initData() {
        // The picker opens on today's date; a selection writes getTime's yyyy-MM-dd text into the
        // birthday label.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                register_detail_data_Text.setText(getTime(date));
            }
        });
        register_detail_date.setOnClickListener(this);
        //获取当前日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // The label is preset to today in the same yyyy-MM-dd format, so the birthday sent is
        // never blank even if the picker is never opened.
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        register_detail_data_Text.setText(str);
        register_detail_addImage.setOnClickListener(this);
        register_detail_backImage.setOnClickListener(this);
        register_detail_rl_sex.setOnClickListener(this);
        register_detail_button.setOnClickListener(this);
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_detail_backImage:
                finish();
                break;
            case R.id.register_detail_addImage:
                // Each tap builds a new popup and stores it in the field so the inner listener can
                // dismiss it; pop_item1 opens the album, pop_item2 the camera.
                popupWindow = new GenderPopupWindow(this, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pop_item1:
                                popupWindow.dismiss();
                                OpenSystemAlbum();
                                break;
                            case R.id.pop_item2:
                                popupWindow.dismiss();
                                //调用系统相机应用程序拍照
                                Intent getCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // "android.media.action.IMAGE_CAPTURE"
                                // 判断存储卡是否可以用，可用进行存储
                                if (hasSdcard()) {
                                    // The output path is set only when storage is mounted; the
                                    // IMAGE_CODE result also checks hasSdcard before reading
                                    // head.jpg.
                                    getCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                            Uri.fromFile(new File(Environment
                                                    .getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                                }
                                startActivityForResult(getCamera, IMAGE_CODE);
                                break;
                            case R.id.pop_cancel:
                                popupWindow.dismiss();
                                break;
                        }
                    }
                });
                //showAtLocation(View parent, int gravity, int x, int y)
                //将 popupWindow的位置设置为 父控件布局 的底部 水平移动0像素 垂直移动 0 像素
                popupWindow.showAtLocation((View) findViewById(R.id.register_detail_ll_bg),Gravity.BOTTOM, 0, 0);
                break;

            case R.id.register_detail_rl_sex:
                // In this popup pop_item1 sets the label to female and "0", and pop_item2 sets it
                // to male and "1"; cancel leaves both unchanged.
                popupWindow = new GenderPopupWindow(this, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pop_item1:
                                popupWindow.dismiss();
                                register_detail_tv_sex.setText("女");
                                genderBoolen = "0";
                                break;
                            case R.id.pop_item2:
                                popupWindow.dismiss();
                                register_detail_tv_sex.setText("男");
                                genderBoolen = "1";
                                break;
                            case R.id.pop_cancel:
                                popupWindow.dismiss();
                                break;
                        }
                    }
                });
                //showAtLocation(View parent, int gravity, int x, int y)
                //将 popupWindow的位置设置为 父控件布局 的底部 水平移动0像素 垂直移动 0 像素
                popupWindow.showAtLocation((View) findViewById(R.id.register_detail_ll_bg),Gravity.BOTTOM, 0, 0);
                break;
            case R.id.register_detail_date:
                pvTime.show();
                break;

            case R.id.register_detail_button:
                // Only the nickname is required; gender, birthday and avatar all have fallbacks in
                // Network.
                if (register_detail_nickName.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请输入昵称！", Toast.LENGTH_SHORT).show();
                } else {
                    Network();
                }
                break;
        }
    }

    /**
     * Builds and sends the registration request. Token and timespan come from HttpParams; mobile
     * and password come from the "mobileNumber" and "password" intent extras.
     */
    private void Network() {
        Map<String, String> tokenAndTime= HttpParams.getTokenAndTime();
        String token=tokenAndTime.get("token");
        String timespan=tokenAndTime.get("timespan");
        String nickName = register_detail_nickName.getText().toString().trim();
        String mobile = getIntent().getStringExtra("mobileNumber");
        String password = getIntent().getStringExtra("password");
        String sex;
        // Only the exact label "男" maps to "1"; any other text, including the label's initial text
        // before a choice, maps to "0".
        if (register_detail_tv_sex.getText().toString().trim().equals("男")) {
            sex = "1";
        } else {
            sex = "0";
        }
        // The label text is in yyyy-MM-dd form, e.g. "2000-01-15", and the same string is passed
        // to APO.getConstellatory for SM_CONSTELLATORY.
        String date = register_detail_data_Text.getText().toString().trim();
        File portraitfile = new File(cutAvtImgPath);
        Map<String,File> map=new HashMap<>();
        // If no crop ever finished, nothing exists at the path, so the map stays empty and no file
        // part is added.
        if (portraitfile.exists()) {
            map.put("_file", portraitfile);
        }
        WeiXinLoginModel weiXinLoginModel = ConfigurationVariable.getWeiXinLoginModel();
        RequestCall build;
        // WXID is added only when the model is non-null, its openid is non-empty and
        // getIsWeiXinLogin is true; otherwise the same fields are sent without WXID.
        if (weiXinLoginModel != null && !Utils.isEmpty(weiXinLoginModel.getOpenid()) && weiXinLoginModel.getIsWeiXinLogin()) {
            build = OkHttpUtils.post().url(LoginHttp.getSavemember()).files("_file", map)
                    .addParams("system","android")
                    .addParams("token",token)
                    .addParams("timespan",timespan)
                    .addParams("SM_NAME",nickName)
                    .addParams("SM_MOBILE",mobile)
                    .addParams("SM_PASSWORD",password)
                    .addParams("SM_GENDER",sex)
                    .addParams("SM_BIRTHDAY",date)
                    .addParams("WXID",weiXinLoginModel.getOpenid())
                    .addParams("SM_CONSTELLATORY", APO.getConstellatory(date.toString().trim()))
                    .build();
        } else {
            build=OkHttpUtils.post().url(LoginHttp.getSavemember()).files("_file", map)
                    .addParams("system","android")
                    .addParams("token",token)
                    .addParams("timespan",timespan)
                    .addParams("SM_NAME",nickName)
                    .addParams("SM_MOBILE",mobile)
                    .addParams("SM_PASSWORD",password)
                    .addParams("SM_GENDER",sex)
                    .addParams("SM_BIRTHDAY",date)
                    .addParams("SM_CONSTELLATORY", APO.getConstellatory(date.toString().trim()))
                    .build();
        }
        // The server's "value" text is shown whether or not the call succeeded; only code "1"
        // leaves this screen.
        build.execute(new MyCallback() {
            @Override
            public void onSuccess(JSONObject valueObjct, String code) {
                try {
                    String value = valueObjct.getString("value");
                    if (code.equals("1")) {
                        Toast.makeText(RegisterDetailActivity.this,value,Toast.LENGTH_SHORT).show();
                        openActivity(LoginActivity.class);
                        // Closes the earlier registration screen through its static instance so
                        // that Back does not return to it.
                        RegisterActivity.instance.finish();
                        finish();
                    }else {
                        Toast.makeText(RegisterDetailActivity.this,value,Toast.LENGTH_SHORT).show();
                    }
                }catch(JSONException e){
                    e.printStackTrace();
                    // A response without "value" is reported through onFailure with code "0", so
                    // the user still sees a toast.
                    onFailure(e,"客户端错误",0+"");
                }
            }
            @Override
            public void onFailure(Exception exception, String message, String code) {
                Toast.makeText(RegisterDetailActivity.this,message,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The picked image comes back as data.getData() under REQUEST_SYS_IMAGE and is then sent to
     * the crop screen.
     */
    public void OpenSystemAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_SYS_IMAGE);
    }

    // 判断 SD 卡是否可用
    private boolean hasSdcard()
    {
        // Only MEDIA_MOUNTED counts as available; read-only or removed states return false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
        {
            return true ;
        }
        else
        {
            return false ;
        }
    }

    /**
     * Asks the crop activity for a square (aspect 1:1) 150 by 150 JPEG. With return-data false,
     * the image comes back in the output file and not in the result intent. A new GUID-named file
     * under the storage root is used for each crop. cutAvtImgPath is updated before the crop
     * starts, so the REQUEST_CROP result reads the same path.
     */
    public void SystemAvatarCut(Uri _imgUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(_imgUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);

        File skRoot = Environment.getExternalStorageDirectory();
        String savePath = skRoot.getAbsolutePath().toString();

        String photoName = APO.GUID();
        cutAvtImgPath = savePath + "/" + photoName + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///"
                + cutAvtImgPath));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        startActivityForResult(intent, REQUEST_CROP);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so cutAvtImgPath keeps any earlier crop path.
        if (resultCode == RESULT_OK) {
            Uri uri;
            switch (requestCode) {
                case IMAGE_CODE:
                    // The camera result's data intent is not used; the photo is read from
                    // head.jpg, where EXTRA_OUTPUT told the camera to write it.
                    if (hasSdcard()) {
                        tempFile = new File(Environment
                                .getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        SystemAvatarCut(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(context, "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case REQUEST_SYS_IMAGE:
                    // The album returns the chosen image's URI in the result intent.
                    uri = data.getData();
                    SystemAvatarCut(uri);
                    break;
                case REQUEST_CROP:
                    // Reached only after the crop reports success, so the file at cutAvtImgPath is
                    // the crop output.
                    saveImageByLocal(cutAvtImgPath);
                    break;
            }
        }
    }
    /**
     * Decodes the cropped file and saves a copy through APO.SaveADVPicture. It records that copy's
     * name under "avatar" via APO.StoreTextFileLocally and shows an 80 dp rounded version. Any
     * exception is only printed, and the displayed avatar stays as it was.
     */
    private void saveImageByLocal(String imgPath) {
        try {
            InputStream is = new FileInputStream(imgPath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel, so a 150 by 150 crop decodes to about 45,000 bytes;
            // the 100 KB temp buffer is reused while decoding.
            opts.inTempStorage = new byte[100 * 1024];
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);

            // The saved name is the MD5 of the source path plus ".jpg", so the same path always
            // maps to the same stored name.
            String localImgFilename = HttpParams.getMD5(imgPath) + ".jpg";
            APO.SaveADVPicture(bitmap, localImgFilename);
            APO.StoreTextFileLocally("avatar", localImgFilename, context);

            // 图片显示
            register_detail_addImage.setImageBitmap(APO.RoundIMGCorner(bitmap, APO
                    .DP2PX(context, 80), APO.DP2PX(context, 80)));
            is.close();
        } catch (FileNotFoundException ffe) {
            ffe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same yyyy-MM-dd pattern as the initial label, so picked and default birthdays look
     * the same to the server.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
