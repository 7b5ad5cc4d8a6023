/*
 * Drives the claim form end to end under Robolectric: typing the amount, picking the category and
 * date, taking or picking receipt photos, then saving a draft or submitting. After each action,
 * the test checks the toasts and screens the app shows and the claims and images the backend
 * stored. The photo list kept in PhotoWallActivity.paths is read and altered directly to reach the
 * limits of six photos and the missing-file cases. Helpers at the end set a date through the
 * dialog and make or measure test JPEGs.
 */
package com.ixrelin.cwy.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Calendar;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.ixrelin.cwy.add.AddHome;
import com.ixrelin.cwy.add.AddOld;
import com.ixrelin.cwy.home.HomeActivity;
import com.ixrelin.cwy.home.HomeManagerActivity;
import com.ixrelin.cwy.login.Login;
import com.ixrelin.cwy.photo.EntityPhotoAlbum;
import com.ixrelin.cwy.photo.EntityPhotoItem;
import com.ixrelin.cwy.photo.ShowBigImg;
import com.ixrelin.cwy.photo.ShowBigPhoto;
import com.ixrelin.cwy.photo.ShowPhotos;
import com.ixrelin.cwy.photos.jyk.ui.PhotoWallActivity;
import com.ixrelin.cwy.util.save.SaveAppData;

/** Filing and editing a claim with receipt photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ClaimFormTest extends ClaimsBase {

	/**
	 * Opens the photo choice and takes a camera shot, which the screen driver answers by writing a
	 * small JPEG. It then confirms the shot on the preview screen, which returns to the form.
	 */
	private void shoot() {
		s.tap("iv_xiangji");
		s.tap("btn_take_photo");
		assertTrue(s.top() instanceof ShowBigPhoto);
		s.tap("tv_show_photo_sure");
	}

	@Test
	public void newClaimWithCameraPhotoIsRecordedAgainThenSubmitted() throws Exception {
		login("普通员工");
		s.tap("add");
		// The amount field keeps at most two decimals, so "12.345" becomes "12.34".
		s.type("et_add_data", "12.345");
		assertEquals("12.34", text("et_add_data"));
		s.type("et_add_beizhu", "出租车");
		// Spinner row 1 is stored as subject "s2".
		s.pick("sp_add_leibie", 1);
		shoot();
		assertTrue(s.top() instanceof AddHome);
		assertEquals("12.34", text("et_add_data"));
		assertEquals("1", text("tv_img_count"));

		// This button submits the current claim and resets the form for a new one. The first claim
		// is stored with status "1" and one image, while the amount and photo count are emptied.
		s.tap("iv_again");
		assertTrue(s.top() instanceof AddHome);
		assertEquals("", text("et_add_data"));
		assertEquals("", text("tv_img_count"));
		JSONObject first = newest();
		assertEquals("12.34", first.getString("amount"));
		assertEquals("出租车", first.getString("reimbursementRemark"));
		assertEquals("s2", first.getString("accountingsubjectId"));
		assertEquals("1", first.getString("status"));
		assertEquals(1, first.getJSONArray("images").length());

		s.type("et_add_data", "8");
		shoot();
		s.tap("bt_songshen");
		assertTrue(s.top() instanceof HomeActivity);
		// The home list shows both amounts with two decimals.
		assertTrue(s.texts().contains("8.00\n"));
		assertTrue(s.texts().contains("12.34\n"));
		assertEquals("1", newest().getString("status"));
	}

	@Test
	public void managerFilesAClaimFromTheReportView() throws Exception {
		login("部门经理");
		// Tapping this view switches the manager's home to its list of own claims, where the add
		// button is found.
		s.tap("tv_baoxiao");
		s.tap("add");
		s.type("et_add_data", "33");
		shoot();
		s.tap("bt_songshen");
		assertTrue(s.top() instanceof HomeManagerActivity);
		s.tap("tv_baoxiao");
		assertTrue(s.texts().contains("33.00\n"));
		// Step 1 of the manager's own claim is assigned to user "u4".
		assertEquals("u4", newest().getJSONArray("nodes").getJSONObject(1).getString("userId"));
	}

	@Test
	public void draftWithPickedPhotosIsSavedThenEditedAndSent() throws Exception {
		// Two gallery pictures of different widths (40 and 80) let the test tell later which one
		// was kept.
		File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
		picture(new File(dcim, "a.jpg"), 40);
		picture(new File(dcim, "b.jpg"), 80);
		login("普通员工");
		s.tap("add");
		s.type("et_add_data", "66");
		s.tap("iv_xiangji");
		s.tap("btn_pick_photo");
		assertTrue(s.top() instanceof PhotoWallActivity);
		s.pick("gv_photo_wall", 0);
		s.pick("gv_photo_wall", 1);
		// The confirm button counts the chosen photos out of a maximum of six.
		assertEquals("确定(2/6)", text("btn_photo_wall_sure"));
		s.tap("btn_photo_wall_sure");
		assertEquals(2, ((LinearLayout) s.find("ll_gallerys")).getChildCount());
		s.tap("tv_show_photo_sure");
		assertEquals("2", text("tv_img_count"));
		// Saving as a draft stores status "0" with both images.
		s.tap("bt_daisong");
		assertTrue(s.top() instanceof HomeActivity);
		JSONObject draft = newest();
		assertEquals("0", draft.getString("status"));
		assertEquals(2, draft.getJSONArray("images").length());

		s.tap("tab2");
		s.pick("lv_staff_page2", 0);
		AddOld old = (AddOld) s.top();
		// Opening the draft downloads its two images; the test waits until both are in the list
		// and no dialog is showing.
		until(() -> PhotoWallActivity.paths.size() == 2 && s.windows().size() == 1);
		assertEquals("66.00", text("et_add_data"));
		assertEquals("2", text("tv_img_count"));
		s.tap("iv_xiangji");
		// The width of the photo about to be deleted is remembered. Because the two widths differ,
		// the width of the stored image shows which one survived.
		int dropped = width(PhotoWallActivity.paths.get(0));
		s.tap("btn_delete");
		s.tap("tv_show_photo_sure");
		assertEquals("1", text("tv_img_count"));
		s.type("et_add_data", "70");
		s.tap("bt_songshen");
		assertTrue(s.top() instanceof HomeActivity);
		// Once submitted, the edit screen is no longer in AddOld.oldActivities.
		assertFalse(AddOld.oldActivities.contains(old));
		draft = claim(draft.getString("oaReimbursementId"));
		assertEquals("1", draft.getString("status"));
		assertEquals("70.00", draft.getString("amount"));
		assertEquals(1, draft.getJSONArray("images").length());
		// The stored image is Base64 text. It is decoded to bytes so its width can be compared.
		byte[] kept = java.util.Base64.getDecoder().decode(
				store.find("images", "id", draft.getJSONArray("images").getString(0)).getString("data"));
		assertNotEquals(dropped, BitmapFactory.decodeByteArray(kept, 0, kept.length).getWidth());
	}

	@Test
	public void photoScreensZoomDeleteAddAndCancel() throws Exception {
		login("普通员工");
		s.tap("add");
		s.tap("iv_xiangji");
		s.tap("btn_take_photo");
		// Tapping the preview opens the big view with the image loaded.
		s.tap("iv_big_image");
		assertTrue(s.top() instanceof ShowBigImg);
		assertNotNull(((ImageView) s.find("iv_big_img")).getDrawable());
		s.tap("tv_big_img_back");
		s.tap("btn_add");
		s.tap("btn_take_photo");
		assertEquals(2, ((LinearLayout) s.find("ll_gallerys")).getChildCount());
		s.tap("tv_show_photo_sure");
		assertEquals("2", text("tv_img_count"));

		s.tap("iv_xiangji");
		// A deletion followed by back is discarded: the form still counts 2 photos.
		s.tap("btn_delete");
		assertEquals(1, ((LinearLayout) s.find("ll_gallerys")).getChildCount());
		s.tap("tv_show_photo_back");
		assertTrue(s.top() instanceof AddHome);
		assertEquals("2", text("tv_img_count"));

		s.tap("iv_xiangji");
		// Deleting both photos leaves none, and the app moves on to the photo wall. Back from
		// there returns to the form with an empty count.
		s.tap("btn_delete");
		s.tap("btn_delete");
		assertTrue(s.top() instanceof PhotoWallActivity);
		s.tap("tv_photo_wall_back");
		assertTrue(s.top() instanceof AddHome);
		assertEquals("", text("tv_img_count"));

		shoot();
		// A gallery picture is created, with its modified time set a minute ahead.
		File other = new File(Environment.getExternalStorageDirectory(), "DCIM/c.jpg");
		picture(other, 40);
		other.setLastModified(System.currentTimeMillis() + 60000);
		// Five copies of the first path bring the list to six, so both adding a shot and picking
		// from the wall are refused with a limit toast.
		for (int i = 0; i < 5; i++) {
			PhotoWallActivity.paths.add(PhotoWallActivity.paths.get(0));
		}
		s.tap("iv_xiangji");
		s.tap("btn_add");
		s.tap("btn_take_photo");
		assertEquals("图片数量已6张,请修改", s.toast());
		s.tap("btn_add");
		s.tap("btn_pick_photo");
		s.pick("gv_photo_wall", 0);
		assertEquals("最多选择6张图片", s.toast());

		EntityPhotoAlbum album = new EntityPhotoAlbum();
		album.getBitList().add(new EntityPhotoItem(1, "/receipt.jpg"));
		// ShowPhotos is started directly with an album of one item under the extra key "aibum".
		// Confirming with nothing selected is refused; after selecting row 0, confirming opens the
		// preview.
		s.start(new Intent(RuntimeEnvironment.getApplication(), ShowPhotos.class).putExtra("aibum", album));
		s.tap("tv_show_photos_sure");
		assertEquals("未选取照片", s.toast());
		s.pick("gv_show_photos", 0);
		s.tap("tv_show_photos_sure");
		assertTrue(s.top() instanceof ShowBigPhoto);
	}

	@Test
	public void cancellingThePhotosAfterAShotKeepsThemAsTheyWere() {
		login("普通员工");
		s.tap("add");
		shoot();
		s.tap("iv_xiangji");
		s.tap("btn_add");
		// A second shot is taken and then backed out of; the form still counts the single earlier
		// photo.
		s.tap("btn_take_photo");
		assertEquals(2, ((LinearLayout) s.find("ll_gallerys")).getChildCount());
		s.tap("tv_show_photo_back");
		assertEquals("1", text("tv_img_count"));
	}

	@Test
	public void aFormWhoseListsDidNotLoadAsksForThem() {
		login("普通员工");
		// The session expires before the form opens, so the submit check reports a missing project
		// name.
		expire();
		s.tap("add");
		s.type("et_add_data", "9");
		shoot();
		s.tap("bt_songshen");
		assertEquals("请选择项目名称", s.toast());
		assertTrue(s.top() instanceof AddHome);
	}

	@Test
	public void eachCheckOfTheFormShowsItsMessage() throws Exception {
		login("普通员工");
		s.tap("add");
		// A lone "." becomes "0." and "05" becomes "0".
		s.type("et_add_data", ".");
		assertEquals("0.", text("et_add_data"));
		s.type("et_add_data", "05");
		assertEquals("0", text("et_add_data"));
		s.type("et_add_data", "");
		s.tap("bt_songshen");
		assertEquals("请输入金额", s.toast());
		// A failed check must leave the submit button clickable.
		assertTrue(s.find("bt_songshen").isClickable());
		s.type("et_add_data", "5");
		s.tap("bt_songshen");
		assertEquals("请选择票据", s.toast());
		shoot();

		// Tomorrow is shown as year-month-day without zero padding, and submitting with it is
		// refused. The date is then moved two days back, to yesterday.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 1);
		pickDate(day);
		assertEquals(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE),
				text("tv_add_date"));
		s.tap("bt_songshen");
		assertEquals("请选择正确日期", s.toast());
		day.add(Calendar.DATE, -2);
		pickDate(day);

		// Six copies plus the original make seven photos, one over the limit; the list is then
		// trimmed back to one.
		for (int i = 0; i < 6; i++) {
			PhotoWallActivity.paths.add(PhotoWallActivity.paths.get(0));
		}
		s.tap("bt_songshen");
		assertEquals("图片数量不能超过6张,请修改", s.toast());
		while (PhotoWallActivity.paths.size() > 1) {
			PhotoWallActivity.paths.remove(1);
		}

		// The file behind the only photo is deleted. Submitting then reports a bad receipt, opens
		// the photo wall with an empty list, and creates no claim.
		new File(PhotoWallActivity.paths.get(0)).delete();
		int claims = store.table("claims").length();
		s.tap("bt_songshen");
		assertEquals("票据选取不正确", s.toast());
		assertTrue(s.top() instanceof PhotoWallActivity);
		assertTrue(PhotoWallActivity.paths.isEmpty());
		assertEquals(claims, store.table("claims").length());
	}

	@Test
	public void expiredSessionOnTheFormsIsReported() throws Exception {
		login("普通员工");
		s.tap("add");
		s.type("et_add_data", "9");
		shoot();
		// The session expires after the photo is taken. The submit reports the timeout, the form
		// stays open with its amount cleared, and no upload message is left on screen.
		expire();
		s.tap("bt_songshen");
		assertEquals("登录超时，请重新登录", s.toast());
		assertTrue(s.top() instanceof AddHome);
		assertEquals("", text("et_add_data"));
		assertFalse(s.texts().contains("正在上传"));

		addClaim("c1", "0", "30.00", null, null);
		s.start(Login.class);
		login("普通员工");
		s.tap("tab2");
		// Opening a draft after the session expires leads to Login.
		expire();
		s.pick("lv_staff_page2", 0);
		assertEquals("登录超时，请重新登录", s.toast());
		assertTrue(s.top() instanceof Login);
	}

	@Test
	public void aRejectedLaterUploadEndsWithTheMessage() throws Exception {
		login("普通员工");
		s.tap("add");
		s.type("et_add_data", "9");
		shoot();
		// A second photo is added, and the click is made without settling. The loop polls for up
		// to 5 seconds until the claim row appears, and only then expires the session, so the
		// upload steps that follow meet the expired session.
		PhotoWallActivity.paths.add(PhotoWallActivity.paths.get(0));
		int claims = store.table("claims").length();
		s.find("bt_songshen").performClick();
		for (int i = 0; i < 500 && store.table("claims").length() == claims; i++) {
			Thread.sleep(10);
		}
		expire();
		s.settle();
		assertEquals("登录超时，请重新登录", s.toast());
		assertFalse(s.texts().contains("正在上传"));

		addClaim("c1", "0", "30.00", null, null, addImage(40));
		s.start(Login.class);
		login("普通员工");
		s.tap("tab2");
		s.pick("lv_staff_page2", 0);
		until(() -> PhotoWallActivity.paths.size() == 1 && s.windows().size() == 1);
		// The same expiry while updating an edited draft ends with the timeout toast and no update
		// message left on screen.
		expire();
		s.tap("bt_songshen");
		assertEquals("登录超时，请重新登录", s.toast());
		assertFalse(s.texts().contains("正在更新"));
	}

	@Test
	public void aSubmitByARoleWithNoNextScreenClosesTheForm() throws Exception {
		addClaim("c1", "0", "30.00", null, null, addImage(40));
		login("普通员工");
		// With role type "4" saved, submitting a new claim or an edited draft returns to
		// HomeActivity.
		SaveAppData.setParam(RuntimeEnvironment.getApplication(), "currentOaUserRoleType", "4");
		s.tap("add");
		s.type("et_add_data", "9");
		shoot();
		s.tap("bt_songshen");
		assertTrue(s.top() instanceof HomeActivity);
		assertEquals("9.00", newest().getString("amount"));
		s.tap("tab2");
		s.pick("lv_staff_page2", 0);
		until(() -> PhotoWallActivity.paths.size() == 1 && s.windows().size() == 1);
		s.tap("bt_songshen");
		assertTrue(s.top() instanceof HomeActivity);
		assertEquals("1", claim("c1").getString("status"));
	}

	@Test
	public void aRefusedEditLeavesTheNextNewClaimNew() throws Exception {
		addClaim("c1", "0", "30.00", null, null);
		login("普通员工");
		s.tap("tab2");
		s.pick("lv_staff_page2", 0);
		until(() -> s.windows().size() == 1);
		// An edit refused for an empty amount and then left must not carry over: the next claim
		// made with add is stored new, and c1 keeps its 30.00.
		s.type("et_add_data", "");
		s.tap("bt_songshen");
		assertEquals("请输入金额", s.toast());
		s.tap("tv_add_back");
		s.tap("add");
		s.type("et_add_data", "7");
		shoot();
		s.tap("bt_daisong");
		assertEquals("30.00", claim("c1").getString("amount"));
		assertEquals("7.00", newest().getString("amount"));
	}

	/**
	 * Opens the date dialog, sets the picker to the given day (Calendar months start at 0), and
	 * confirms.
	 */
	private void pickDate(Calendar day) {
		s.tap("tv_add_date");
		((DatePicker) s.find("date")).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		s.tap("tv_date_queding");
	}

	private static void picture(File f, int width) throws Exception {
		f.getParentFile().mkdirs();
		// A plain black JPEG of the given width and 30 pixels high.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 30, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
	}

	private static int width(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the bounds are decoded, so the width is read without loading the pixels.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o.outWidth;
	}
}
