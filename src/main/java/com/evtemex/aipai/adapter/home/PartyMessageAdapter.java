/*
 * ListView adapter that shows party messages as chat rows. Each row uses the right-hand side when
 * the message's member id equals the logged-in id, and the left-hand side otherwise. A message of
 * type 1 shows its text; any other type shows a gift line and gift image. The timestamp is
 * shortened according to how old the message is. setListData only swaps the list reference, so the
 * caller must call notifyDataSetChanged afterwards. getView reads the host's pm field by casting
 * context, so context must be a PartyActivity whose pm is already loaded.
 */
package com.evtemex.aipai.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.home.PartyActivity;
import com.evtemex.aipai.activity.my.MianPersonalInformationActivity;
import com.evtemex.aipai.model.LoginModel;
import com.evtemex.aipai.model.PartyMessageModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.Utils;
import com.evtemex.aipai.util.listview.ListViewHolder;
import com.evtemex.aipai.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PartyMessageAdapter extends BaseAdapter {

    private Context context;
    private DisplayImageOptions headImg;
    private DisplayImageOptions partyGift;
    /**
     * Starts empty so getCount returns 0 before setListData is called.
     */
    private List<PartyMessageModel> listData = new ArrayList<>();
    private LoginModel loginModel;
    public PartyMessageAdapter(Context context,LoginModel loginModel) {
        this.context = context;
        this.loginModel = loginModel;
        headImg = GlobalImageOptionSet.getHeadImage();
        partyGift = GlobalImageOptionSet.getPartyGift();
    }

    /**
     * Replacing the login changes which rows count as the user's own on the next redraw.
     */
    public void setLoginModel(LoginModel loginModel) {
        this.loginModel = loginModel;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show on the next
     * redraw.
     */
    public void setListData(List<PartyMessageModel> listData) {
        this.listData = listData;
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PartyMessageModel pmm = listData.get(position);
        // Recycled rows are reused; ListViewHolder.get looks up the child views inside the row.
        if (convertView==null){
            convertView = Utils.LoadXmlView(context, R.layout.conversation_message);
        }
        RelativeLayout message_send_rl_left = ListViewHolder.get(convertView, R.id.message_send_rl_left);
        CircleImageView message_headimage_left = ListViewHolder.get(convertView, R.id.message_headimage_left);
         // The listener is set again on every bind so that a recycled row opens the profile of the
         // member in its current message.
         message_headimage_left.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(context, MianPersonalInformationActivity.class);
                 intent.putExtra("cid",pmm.getSM_ID());
                 context.startActivity(intent);
             }
         });
        TextView message_name = ListViewHolder.get(convertView, R.id.message_name_left);
        TextView message_mess = ListViewHolder.get(convertView, R.id.message_mess_left);
        ImageView message_messiv_left = ListViewHolder.get(convertView, R.id.message_messiv_left);

        RelativeLayout message_send_rl_right = ListViewHolder.get(convertView, R.id.message_send_rl_right);
        CircleImageView message_headimage_right = ListViewHolder.get(convertView, R.id.message_headimage_right);
        message_headimage_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(context, MianPersonalInformationActivity.class);
                intent2.putExtra("cid",pmm.getSM_ID());
                context.startActivity(intent2);
            }
        });
        TextView message_name_right = ListViewHolder.get(convertView, R.id.message_name_right);
        TextView message_mess_right = ListViewHolder.get(convertView, R.id.message_mess_right);
        ImageView message_messiv_right = ListViewHolder.get(convertView, R.id.message_messiv_right);
        // Stays empty if parsing fails, so the header then reads "name | " with no time.
        String dateTimeStr = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = new Date().getTime();
        try {
            // Slashes become dashes so that a date written as yyyy/MM/dd HH:mm:ss matches the
            // formatter.
            Date date = formatter.parse(pmm.getSC_DATE().replace("/", "-"));
            // For example, a message 3 hours old shows only its time, while one 30 hours old also
            // shows month and day; a future date gives a negative age and shows only the time.
            long times = now - date.getTime();
            // less than one day old (in milliseconds): show time only
            if (times < DateUtils.DAY_IN_MILLIS) {
                dateTimeStr = new SimpleDateFormat("HH:mm").format(date);
            } else {
                dateTimeStr = new SimpleDateFormat("MM-dd HH:mm").format(date);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The party host's name, shown as the recipient in gift lines.
        String sm_NAME = ((PartyActivity) context).pm.getSM_NAME();
        // The gift image file is named after the message content.
        String imagePath = "http://203.0.113.1/images/gift/"+pmm.getSC_CONT()+".png";
        // Both sides are set visible or gone on every bind, because a recycled row keeps the
        // visibility from its previous message.
        if (loginModel!=null&&!Utils.isEmpty(loginModel.getSM_ID())&&pmm.getSM_ID().equals(loginModel.getSM_ID())){//标示是我
            message_send_rl_right.setVisibility(View.VISIBLE);
            message_send_rl_left.setVisibility(View.GONE);
            BitmapManager.showHomeListImage(headImg, message_headimage_right, "http://203.0.113.1/images/headimage/" + pmm.getSM_ID()+pmm.getSM_HIMGSQ()+".jpg");
            message_name_right.setText(pmm.getSM_NAME()+" | "+dateTimeStr);
            // Type 1 is plain text with the image hidden. Other types build an HTML line of
            // sender, a coloured word and host name, and show the gift image.
            if (pmm.getSC_TYPE()==1){
                message_mess_right.setText(pmm.getSC_CONT());
                message_messiv_right.setVisibility(View.GONE);
            }else {
                message_messiv_right.setVisibility(View.VISIBLE);
                CharSequence c = Html.fromHtml( pmm.getSM_NAME()+"<font color=\"#FCBA63\">送给</font>"+sm_NAME);
                message_mess_right.setText(c);
                BitmapManager.showPartyGiftImage(partyGift, message_messiv_right, imagePath);
            }

        }else {
            // This mirrors the right-hand branch using the left-side views, for messages from
            // anyone else or when no one is logged in.
            message_send_rl_right.setVisibility(View.GONE);
            message_send_rl_left.setVisibility(View.VISIBLE);
            BitmapManager.showHomeListImage(headImg, message_headimage_left, "http://203.0.113.1/images/headimage/" + pmm.getSM_ID()+pmm.getSM_HIMGSQ()+".jpg");
            message_name.setText(pmm.getSM_NAME()+" | "+dateTimeStr);
            if (pmm.getSC_TYPE()==1){
                message_mess.setText(pmm.getSC_CONT());
                message_messiv_left.setVisibility(View.GONE);
            }else {
                message_messiv_left.setVisibility(View.VISIBLE);
                CharSequence c = Html.fromHtml(pmm.getSM_NAME()+"<font color=\"#FCBA63\">送给</font>"+sm_NAME);
                message_mess.setText(c);
                BitmapManager.showPartyGiftImage(partyGift, message_messiv_left, imagePath);
            }
        }
        return convertView;
    }
}
