/*
 * Horizontal recycler adapter that draws one circular avatar per participant. Its data arrives
 * through the base class's setData, and its item count follows that list's size. Each bind builds
 * the avatar path from the member id followed by the head-image sequence value.
 */
package com.evtemex.aipai.adapter.home;

import android.support.annotation.LayoutRes;

import com.evtemex.aipai.R;
import com.evtemex.aipai.model.PartyImageModel;
import com.evtemex.aipai.util.BitmapManager;
import com.evtemex.aipai.util.GlobalImageOptionSet;
import com.evtemex.aipai.util.RecyclerAdapter.CompatDataRecyclerAdapter;
import com.evtemex.aipai.util.RecyclerAdapter.CompatViewHolder;
import com.evtemex.aipai.widget.CircleImageView;

public class PartyImageAdapter extends CompatDataRecyclerAdapter<PartyImageModel> {

    @LayoutRes
    @Override
    public int getViewLayout(int viewType) {
        return R.layout.party_image_item;
    }


    @Override
    public int getItemCount() {
        return mItemData.size();
    }

    @Override
    public void onBindViewHolder(CompatViewHolder holder, int position) {
        PartyImageModel pim = mItemData.get(position);
        CircleImageView iv = holder.getView(R.id.part_image_iv);
        // The id and sequence are concatenated with no separator, so a changed sequence value
        // yields a different image path.
        BitmapManager.showHomeListImage(GlobalImageOptionSet.getHeadImage(), iv, "http://203.0.113.1/images/headimage/" + pim.getSM_ID() + pim.getSM_HIMGSQ() + ".jpg");
    }
}
