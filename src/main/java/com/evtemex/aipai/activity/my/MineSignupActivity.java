/*
 * Shows the member's signed-up activities in two tabs, pending (index 0) and completed (index 1),
 * as fragments that share one container. A checked change in the radio group maps to a tab index,
 * and setTabSelection hides every existing fragment, then adds or shows the chosen one in a single
 * transaction. Each fragment is created the first time its tab is chosen and is kept after that,
 * so switching tabs brings back the same instance instead of building a new one.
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
import com.evtemex.aipai.fragment.my.MineSugnupHasFragment;
import com.evtemex.aipai.fragment.my.MineSugnupStayFragment;

public class MineSignupActivity extends BaseFragmentActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Stays null until its tab is first selected; hideFragments and setTabSelection use that null
     * to decide between adding and showing.
     */
    private MineSugnupHasFragment mineSugnupHasFragment;        //已完成
    private MineSugnupStayFragment mineSugnupStayFragment;      //待完成

    private TextView com_title;
    private Button backImage;
    private RadioGroup mine_pubed_radioGroup;
    private RadioButton mine_pubed_unfinshed, mine_pubed_finshed;


    @Override
    public void initView() {
        com_title = (TextView) this.findViewById(R.id.com_title);
        backImage = (Button) this.findViewById(R.id.backImage);
        mine_pubed_radioGroup = (RadioGroup) this.findViewById(R.id.mine_pubed_radioGroup);
        mine_pubed_unfinshed = (RadioButton) this.findViewById(R.id.mine_pubed_unfinshed);
        mine_pubed_finshed = (RadioButton) this.findViewById(R.id.mine_pubed_finshed);
    }

    @Override
    public void initData() {
        // Opens the pending tab by calling setTabSelection directly, not through the radio group,
        // so it does not depend on the listener attached a few lines later.
        setTabSelection(0);

        // These captions replace whatever text the layout gives the two radio buttons.
        mine_pubed_unfinshed.setText("| 待完成");
        mine_pubed_finshed.setText("| 已完成");

        backImage.setOnClickListener(this);
        mine_pubed_radioGroup.setOnCheckedChangeListener(this);
        com_title.setText("报名的活动");
    }

    @Override
    public void releaseMemory() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.backImage:
                finish();
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id matches no case, so the visible tab stays as it is.
        switch (checkedId) {
            case R.id.mine_pubed_unfinshed://待完成
                setTabSelection(0);
                break;
            case R.id.mine_pubed_finshed://已完成
                setTabSelection(1);
                break;
        }


    }

    /**
     * 选项卡
     */
    public void setTabSelection(int index) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Hiding everything first leaves only the target visible; for example, the first switch to
        // tab 1 hides the pending fragment, adds the completed one, and commits both steps
        // together.
        hideFragments(transaction);

        switch (index) {
            case 0://待完成
                // The fragment is added only on first use; after that the same instance is shown,
                // so its views and data survive switching between tabs.
                if (mineSugnupStayFragment == null) {
                    mineSugnupStayFragment = new MineSugnupStayFragment();
                    transaction.add(R.id.mine_published_frament_content, mineSugnupStayFragment);
                } else {
                    transaction.show(mineSugnupStayFragment);
                }

                break;
            case 1://已完成
                if (mineSugnupHasFragment == null) {
                    mineSugnupHasFragment = new MineSugnupHasFragment();
                    transaction.add(R.id.mine_published_frament_content, mineSugnupHasFragment);
                } else {
                    transaction.show(mineSugnupHasFragment);
                }
                break;

        }

        // The hide, add and show steps queued above take effect together only when this commit
        // runs.
        transaction.commit();
    }

    private void hideFragments(FragmentTransaction transaction) {

        //每隐藏一个fragment就判断是否是空，不然第一次执行一个fragment都为空时会出现异常
        if (mineSugnupStayFragment != null) {
            transaction.hide(mineSugnupStayFragment);
        }
        if (mineSugnupHasFragment != null) {
            transaction.hide(mineSugnupHasFragment);
        }
    }

    @Override
    public void onPreOnCreate(Bundle savedInstanceState) {
        // Reuses the published-activities layout, so every id looked up in initView must exist in
        // it.
        setContentView(R.layout.activity_mine_published);
    }
}
