/*
 * Edits the user profile. onResume reloads the stored user ("Login"/"user") to show the avatar,
 * nickname, gender and age. The nickname row opens MineEditorNicknameActivity. The portrait row
 * opens a popup for the image gallery or the camera. The chosen image goes to the system crop
 * activity, which writes a 150×150 JPEG to external storage. When the crop returns,
 * saveImageByLocal decodes the file, saves a copy through APO, previews it rounded, then calls
 * Network to upload it. On code "1" the server's returned user object replaces the stored one and
 * the avatar reloads. The three request codes route each result through onActivityResult.
 */
package com.evtemex.aipai.activity.my;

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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseActivity;
import com.evtemex.aipai.http.MyCallback;
import com.evtemex.aipai.http.my.MineHttp;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.util.APO;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.JsonUtil;
import com.evtemex.aipai.util.SharedPreferencesSava;
import com.evtemex.aipai.util.http.HttpParams;
import com.evtemex.aipai.view.GenderPopupWindow;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MineEditorActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mine_editor_rl_nickname, mine_editor_rl_portrait;
    private TextView mine_editor_tv_nickname, mine_editor_tv_age, mine_editor_tv_sex, com_title;
    private Button backImage;
    private CircleImageView mine_editor_touxiang;
    /**
     * Holds the activity itself and is passed to GenderPopupWindow when the portrait row is
     * tapped.
     */
    private Context context;
    private GenderPopupWindow popupWindow;
    private LoginModel loginMode;
    private SharedPreferencesSava sp;
    private DisplayImageOptions headImg;

    /**
     * Points at the camera's output file once a photo result arrives.
     */
    private File tempFile;
    /**
     * The camera writes to this fixed name under the external storage root, and the IMAGE_CODE
     * branch reads the same name back, so each new photo overwrites the last.
     */
    private static final String PHOTO_FILE_NAME = "head.jpg";
    /**
     * Set by SystemAvatarCut before the crop starts. It is read again when the crop result arrives
     * and by Network, because the crop result is located through this path, not through the
     * returned intent.
     */
    private String cutAvtImgPath = "";

    /**
     * These codes let onActivityResult tell gallery (5), crop (6) and camera (3) results apart, so
     * they must stay distinct.
     */
    private final int REQUEST_SYS_IMAGE = 5; // 打开系统图库
    private final int REQUEST_CROP = 6; // 图片裁剪标识
    private final int IMAGE_CODE = 3; // 拍照标识

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_editor);
        context = this;
    }

    @Override
    public void initView() {
        headImg = GlobalImageOptionSet.getHeadImage();
        sp = SharedPreferencesSava.getInstance();

        mine_editor_tv_age = (TextView) findViewById(R.id.mine_editor_tv_age);
        mine_editor_tv_sex = (TextView) findViewById(R.id.mine_editor_tv_sex);
        mine_editor_tv_nickname = (TextView) findViewById(R.id.mine_editor_tv_nickname);
        mine_editor_touxiang = (CircleImageView) findViewById(R.id.mine_editor_touxiang);
        com_title = (TextView) findViewById(R.id.com_title);
        backImage = (Button) findViewById(R.id.backImage);

        mine_editor_rl_portrait = (RelativeLayout) findViewById(R.id.mine_editor_rl_portrait);
        mine_editor_rl_nickname = (RelativeLayout) findViewById(R.id.mine_editor_rl_nickname);
    }

    @Override
    public void initData() {
        com_title.setText("编辑资料");
        backImage.setOnClickListener(this);
        mine_editor_rl_portrait.setOnClickListener(this);
        mine_editor_rl_nickname.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so values saved elsewhere under "Login"/"user" appear when the
        // user returns here. Network also uses this object's key and id.
        loginMode = (LoginModel) SharedPreferencesSava.getInstance().getObject(MineEditorActivity.this, "Login", "user");
        // The avatar address ends with the user id followed by the SM_HIMGSQ value and ".jpg".
        // When that value changes, the URL changes and a newer image loads.
        BitmapManager.showOnlineHeadImageView(headImg,mine_editor_touxiang,"http://203.0.113.10/images/headimage/"+loginMode.getSM_ID()+loginMode.getSM_HIMGSQ()+".jpg");
        mine_editor_tv_nickname.setText(loginMode.getSM_NAME());
        // Only "0" shows 女 (female). Any other value shows 男 (male).
        if(loginMode.getSM_GENDER().equals("0")) {
            mine_editor_tv_sex.setText("女");
        } else {
            mine_editor_tv_sex.setText("男");
        }
        mine_editor_tv_age.setText(loginMode.getSM_AGE());
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mine_editor_rl_portrait://点击头像
                // A new popup is built on each tap. Each item dismisses it before acting, so it is
                // gone when the gallery or camera opens.
                popupWindow = new GenderPopupWindow(context, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.pop_item1: //打开系统图库
                                popupWindow.dismiss();
                                OpenSystemAlbum();
                                break;
                            case R.id.pop_item2://相机拍摄
                                popupWindow.dismiss();

                                Intent getCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Without mounted storage no output file is requested. The
                                // IMAGE_CODE branch then checks storage again and shows the
                                // no-card toast.
                                if (hasSdcard()) { // 存在SD卡
                                    getCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
                                }
                                startActivityForResult(getCamera, IMAGE_CODE);
                                break;
                            case R.id.pop_cancel://取消
                                popupWindow.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The popup is anchored to the bottom of the screen's root layout.
                popupWindow.showAtLocation((View) this.findViewById(R.id.mine_editor_LinearLayout), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.mine_editor_rl_nickname://点击昵称
                openActivity(MineEditorNicknameActivity.class);
                break;

            case R.id.backImage:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 打开系统相册
     */
    public void OpenSystemAlbum() {
        // The picked image's Uri comes back as data.getData() under REQUEST_SYS_IMAGE and is
        // passed straight to cropping.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent,REQUEST_SYS_IMAGE);
    }

    // 判断SDcard是否存在
    private boolean hasSdcard() {
        // Only the MEDIA_MOUNTED state counts as present. For example, storage mounted read-only
        // is treated as absent.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    // 裁切图片（调用系统头像裁切功能）
    public void SystemAvatarCut(Uri _imgUri) {
        // With a 1:1 aspect and a 150×150 output, the avatar is always square. Setting
        // "return-data" to false asks the crop activity to write the result to EXTRA_OUTPUT
        // instead of returning a bitmap in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(_imgUri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        File skRoot = Environment.getExternalStorageDirectory();
        String savePath = skRoot.getAbsolutePath().toString();
        // A fresh GUID name for each crop gives every result its own file, such as "<storage
        // root>/<guid>.jpg", so an earlier crop is not overwritten.
        String photoName = APO.GUID();
        cutAvtImgPath = savePath + "/" + photoName + ".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + cutAvtImgPath));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, REQUEST_CROP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed results are ignored, so the branches below only run when the picker,
        // camera or crop reported success.
        if (resultCode == RESULT_OK) {// 保证处理的都是合法返回值再处理
            switch (requestCode) {
                case REQUEST_SYS_IMAGE: // 取得系统图库图片
                    Uri uri = data.getData();
                    SystemAvatarCut(uri);
                    break;

                case IMAGE_CODE: // 头像提取
                    /**
                     * 需判断是否插入sd卡
                     */
                    if (hasSdcard()) {
                        // Reads back the same fixed file that the camera intent was told to write,
                        // then crops it.
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        SystemAvatarCut(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(this,"未找到存储卡，无法存储照片！",Toast.LENGTH_SHORT).show();
                    }
                    break;
                // 处理系统返回的截取图像
                case REQUEST_CROP:
                    // The crop intent returns no path here, so the file is found through the path
                    // remembered in SystemAvatarCut.
                    saveImageByLocal(cutAvtImgPath);
                    break;
            }
        }
    }

    /**
     * 保存裁剪之后的图片数据
     */

    private void saveImageByLocal(String imgPath) {
        try {
            InputStream is = new FileInputStream(imgPath);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The 100 KB temporary buffer and the RGB_565 format cut decoding memory. RGB_565 uses
            // 2 bytes per pixel instead of 4, so a 150×150 image needs 45,000 bytes instead of
            // 90,000.
            opts.inTempStorage = new byte[1024 * 100];
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opts);

            // The local file name is derived from HttpParams.getMD5 of the crop path plus ".jpg",
            // so each new GUID path gives a different local name.
            String localImgFilename = HttpParams.getMD5(imgPath) + ".jpg";
            APO.SaveADVPicture(bitmap, localImgFilename);
            APO.StoreTextFileLocally("avatar", localImgFilename, this);
            // The rounded preview, 80dp on each side, appears before the upload, so the new
            // picture shows even while the request is in flight.
            mine_editor_touxiang.setImageBitmap(APO.RoundIMGCorner(bitmap, APO.DP2PX(this, 80), APO.DP2PX(this, 80)));
            is.close();

            // The upload starts only after decoding, local saving and previewing have succeeded.
            // Any exception above skips it and is only printed.
            Network();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 修改派友头像
     */
    private void Network() {
        File portraitfile;
        Map<String, File> map;
        // Uses the same crop output path. If that file is missing, the map stays empty and the
        // request is sent without a file.
        portraitfile = new File(cutAvtImgPath);
        map = new HashMap<String, File>();
        if (portraitfile.exists()) {
            map.put("_file", portraitfile);

        }

        Map<String,String> infromap = HttpParams.getTokenAndTime();
        String token = infromap.get("token");
        String timespan=infromap.get("timespan");
        OkHttpUtils.post()
                .url(MineHttp.getUpdateheadimg())
                .files("_file",map)
                .addParams("system","android")
                .addParams("token",token)
                .addParams("timespan", timespan)
                .addParams("key", loginMode.getSM_KEY())
                .addParams("mid", loginMode.getSM_ID())
                .build()
                .execute(new MyCallback() {
                    @Override
                    public void onSuccess(JSONObject valueObjct, String code) {
                        try {
                            // Reading "value" as a string before the code check makes a missing
                            // key throw into the catch. On success the same key is then read as
                            // the user object.
                            String value =	valueObjct.getString("value");
                            if(code.equals("1")) {
                                // The parsed object replaces the stored user, so the next onResume
                                // and later screens see the new SM_HIMGSQ. Other codes change
                                // nothing and show no message.
                                LoginModel loginModel = JsonUtil.jsonStringToObject(valueObjct.getJSONObject("value").toString(),LoginModel.class);
                                sp.savaObject(MineEditorActivity.this,"Login","user",loginModel);
                                // onResume showed the old avatar over the cropped preview; the new one replaces it.
                                BitmapManager.showOnlineHeadImageView(headImg,mine_editor_touxiang,"http://203.0.113.10/images/headimage/"+loginModel.getSM_ID()+loginModel.getSM_HIMGSQ()+".jpg");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Errors while parsing the reply are reported through the same toast
                            // path with the message "客户端错误" (client error).
                            onFailure(e,"客户端错误","0");
                        }
                    }

                    @Override
                    public void onFailure(Exception exception, String message, String errXL) {
                        Toast.makeText(MineEditorActivity.this,message,Toast.LENGTH_SHORT).show();

                    }
                });

    }
}
