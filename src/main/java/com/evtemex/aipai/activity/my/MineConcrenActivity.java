/*
 * Shows the user's follow list and fan list as two tabs. It reuses the mine_published layout,
 * relabelling its two radio buttons and using its fragment container. setTabSelection hides every
 * tab fragment already created, then adds the chosen one on its first use or shows it again later.
 * Each fragment is therefore created at most once per activity instance, and switching tabs keeps
 * its state.
 */
package com.evtemex.aipai.activity.my;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evtemex.aipai.R;
import com.evtemex.aipai.base.BaseFragmentActivity;
import com.evtemex.aipai.fragment.my.MineConcrenFansFragment;
import com.evtemex.aipai.fragment.my.MineConcrenFocusFragment;

/**
 * 我的关注与粉丝
 */

public class MineConcrenActivity extends BaseFragmentActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Button backImage;
    private TextView com_title;

    private RadioGroup mine_pubed_radioGroup;
    private RadioButton mine_pubed_unfinshed, mine_pubed_finshed;


    /**
     * Stays null until tab 0 is first chosen. Non-null means it has already been added to the
     * container, so it only needs to be shown or hidden.
     */
    MineConcrenFocusFragment concrenFocusFragment; //我的关注

    /**
     * Follows the same rule as the follow fragment, for tab 1.
     */
    MineConcrenFansFragment concrenFansFragment; //我的粉丝

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_published);
    }

    @Override
    public void initView() {
        com_title = (TextView) findViewById(R.id.com_title);
        backImage = (Button) findViewById(R.id.backImage);

        mine_pubed_radioGroup = (RadioGroup) findViewById(R.id.mine_pubed_radioGroup);
        mine_pubed_unfinshed = (RadioButton) findViewById(R.id.mine_pubed_unfinshed);
        mine_pubed_finshed = (RadioButton) findViewById(R.id.mine_pubed_finshed);

    }

    @Override
    public void initData() {
        // Called before the change listener is attached, so the follow tab opens directly without
        // going through onCheckedChanged.
        setTabSelection(0);//选中第一个关注页面

        // The layout's radio buttons are reused for this screen and given the follow ("关注") and
        // fan ("粉丝") labels here.
        mine_pubed_unfinshed.setText("| 关注");
        mine_pubed_finshed.setText("| 粉丝");

        backImage.setOnClickListener(this);
        mine_pubed_radioGroup.setOnCheckedChangeListener(this);


        com_title.setText("我的派友");
    }

    @Override
    public void releaseMemory() {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The radio ids come from the shared layout: "unfinshed" maps to tab 0 (follow) and
        // "finshed" to tab 1 (fans).
        switch (checkedId) {
            case R.id.mine_pubed_unfinshed://我的关注
                setTabSelection(0);
                break;
            case R.id.mine_pubed_finshed://我的粉丝
                setTabSelection(1);
                break;
            default:
                break;
        }
    }


    /**
     * 用户导航栏设置
     */
    public void setTabSelection(int index) {
        // Hides, adds and shows go into one transaction, so the tab change is applied at once on
        // commit. An index other than 0 or 1 only hides both fragments.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();//获取Fragment事务管理器对象
        // 清除掉所有的选项
        hideFragments(transaction);
        /*
        * 每个选项应该所显示的Fragment
        *
        */
        switch (index) {
            case 0://关注
                // On first use the fragment is created and added. Later it is only shown again,
                // since hideFragments hid it without removing it.
                if (concrenFocusFragment == null) {
                    concrenFocusFragment = new MineConcrenFocusFragment();
                    transaction.add(R.id.mine_published_frament_content, concrenFocusFragment);
                } else {
                    transaction.show(concrenFocusFragment);
                }
                break;
            case 1://粉丝
                if (concrenFansFragment == null) {
                    concrenFansFragment = new MineConcrenFansFragment();
                    transaction.add(R.id.mine_published_frament_content, concrenFansFragment);
                } else {
                    transaction.show(concrenFansFragment);
                }
                break;

        }
        transaction.commit();
    }

    /**
     * 清除掉所有的选项卡
     *
     * @param transaction 事务管理器
     */
    private void hideFragments(FragmentTransaction transaction) {
        // The null checks skip tabs that have never been opened, because those have no fragment to
        // hide.
        if (concrenFocusFragment != null) {
            transaction.hide(concrenFocusFragment);
        }
        if (concrenFansFragment != null) {
            transaction.hide(concrenFansFragment);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backImage:
                finish();
                break;
        }
    }
}
