/*
 * Checks the My tab's summary and the profile editor for the logged-in member me. The summary test
 * seeds dates and an enrolment, then reads the counts once they load. The avatar test walks the
 * editor through the gallery pick and the crop result as Robolectric delivers them, then waits for
 * the stored login to mark the image. The nickname test saves through MineEditorNicknameActivity
 * and returns to the main screen so it shows the name again.
 */
package com.evtemex.aipai.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.evtemex.aipai.R;
import com.evtemex.aipai.activity.MainActivity;
import com.evtemex.aipai.activity.my.MineEditorActivity;
import com.evtemex.aipai.activity.my.MineEditorNicknameActivity;
import com.evtemex.aipai.util.ConfigurationVariable;

public class ProfileTest extends MyTabCase {

	@Test
	public void summaryShowsProfileAndCounts() throws Exception {
		JSONObject other = member("13800000002", "小白");
		date(me, "湘江夜拍", "2030-01-01 10:00");
		date(me, "岳麓晨拍", "2030-01-02 10:00");
		// The null host leaves the enrolment unaccepted.
		enrol(me, date(other, "橘子洲", "2030-01-03 10:00"), null);
		MainActivity main = myTab();
		TextView published = (TextView) main.findViewById(R.id.mine_ac_number);
		// The counts arrive by request; waiting for the published count keeps the summary from
		// being read while it is still empty.
		await(() -> published.getText().length() > 0);
		// 2个 stands for the two dates of me, 1个 for the one enrolment, and 0个 for a count still at
		// zero.
		shows(List.of(main.findViewById(R.id.frament_content)), "阿派 2个 1个 0个");
		// The server balance is read rather than a fixed number, because date() tops up me beyond
		// the 10 from logInMe.
		assertEquals("" + server.member("13800000001").get("SM_MOENYB"), ((TextView) main.findViewById(R.id.mine_acount)).getText());
		main.findViewById(R.id.mine_leve).performClick();
		assertEquals("暂未开通，敬请期待！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void newAvatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		MineEditorActivity editor = open(myTab(), R.id.mine_touxiang, MineEditorActivity.class);
		editor.findViewById(R.id.mine_editor_rl_portrait).performClick();
		shadowOf(editor.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_item1).performClick();
		Intent gallery = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A content URI answers the gallery, and the editor must then ask for a crop.
		shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(editor).getNextStartedActivity();
		assertEquals(150, crop.getIntExtra("outputX", 0));
		// A real 150 by 150 JPEG is written where the crop intent asked for its output, so the
		// editor has an image to upload when the crop returns.
		try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Null data mirrors a crop that writes only to the output URI.
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, null);
		await(() -> "1".equals(ConfigurationVariable.getLoginModel().getSM_HIMGSQ()));
		assertEquals("1", server.member("13800000001").get("SM_HIMGSQ"));
	}

	@Test
	public void emptyNicknameIsRefusedThenANewOneIsSaved() throws Exception {
		MainActivity main = myTab();
		MineEditorActivity editor = open(main, R.id.mine_editor, MineEditorActivity.class);
		MineEditorNicknameActivity nickname = open(editor, R.id.mine_editor_rl_nickname, MineEditorNicknameActivity.class);
		EditText field = (EditText) nickname.findViewById(R.id.mine_editor_edit_nickname);
		// Spaces alone count as an empty nickname.
		field.setText("   ");
		nickname.findViewById(R.id.mine_editor_nickname_save).performClick();
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(nickname.isFinishing());
		// Surrounding spaces are dropped before saving, so both the server and the stored login
		// hold 派大星.
		field.setText(" 派大星 ");
		nickname.findViewById(R.id.mine_editor_nickname_save).performClick();
		await(nickname::isFinishing);
		assertEquals("昵称修改成功!", ShadowToast.getTextOfLatestToast());
		assertEquals("派大星", server.member("13800000001").get("SM_NAME"));
		assertEquals("派大星", ConfigurationVariable.getLoginModel().getSM_NAME());
		// Pausing and resuming the main screen is what makes it redraw the nickname.
		backTo(main);
		assertEquals("派大星", ((TextView) main.findViewById(R.id.mine_Nickname)).getText().toString());
	}
}
