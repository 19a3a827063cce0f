/*
 * Lets the user write a topic, with text and pictures, for the group id read from extra
 * "key_group_id". Pictures chosen in the system content picker are copied into the app cache
 * directory. Their paths are collected in picList, and a thumbnail for each is added to picLayout.
 * The title bar send view hands the text, the paths and the group id to
 * Auto_DiscussionHttpHelper.send_Discussion_Msg, and the screen closes only when that call returns
 * true.
 */
package com.LorvoVia.sdk.activity.discussion;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_ActionbarBaseActivity;
import com.LorvoVia.sdk.helper.Auto_BitmapHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.discussion.Auto_DiscussionHttpHelper;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 发表话题:文字和图片,发到专辑key_group_id。消息存入数据库后由后台服务(Auto_DiscussionService)先传图片再发送(mid 1004)
 */
public class Auto_SendMainTopicActivity extends Auto_ActionbarBaseActivity {

	/**
	 * onActivityResult compares against this request code.
	 */
	static final int REQUEST_PICTURE = 1;

	private String groupId;
	private EditText contentEdit;
	private LinearLayout picLayout;
	/** 已选图片在本机的路径 */
	ArrayList<String> picList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Auto_ResourceUtils.getLayoutResId(this, "auto_send_main_topic_activity"));
		setTitlebarTitle("发表话题");
		groupId = getIntent().getStringExtra("key_group_id");
		contentEdit = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_send_topic_content"));
		picLayout = (LinearLayout) findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_send_topic_pics"));
		findViewById(Auto_ResourceUtils.getIdsResId(this, "auto_id_send_topic_add_pic")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_GET_CONTENT returns a content URI in data.getData() rather than a file
				// path, which is why onActivityResult copies the stream.
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICTURE);
			}
		});
	}

	@Override
	protected View inflateMenuView() {
		LinearLayout menu = new LinearLayout(this);
		TextView send = new TextView(this);
		send.setText("发送");
		send.setPadding(24, 0, 24, 0);
		send.setGravity(android.view.Gravity.CENTER);
		// MATCH_PARENT height together with CENTER gravity centres the text vertically in the
		// title bar menu.
		menu.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		return menu;
	}

	@Override
	protected void onTitlebarMenuClick(View view) {
		// When the call returns false the screen stays open, so the text and pictures remain for
		// another try.
		if (Auto_DiscussionHttpHelper.send_Discussion_Msg(this, contentEdit.getText().toString(), picList, null, groupId, 0, "1", null)) {
			finish();
		}
	}

	@Override
	protected void onTitlebarBackIconClick(View view) {
		finish();
	}

	/** 选中的图片复制到缓存目录,供后台服务压缩上传 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result with no URI adds nothing.
		if (requestCode != REQUEST_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The name combines the time with the current count; for example, the third picture picked
		// at time T becomes topic_pic_T_2.jpg, so two picks in the same millisecond still get
		// distinct names.
		File file = new File(getCacheDir(), "topic_pic_" + System.currentTimeMillis() + "_" + picList.size() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			Auto_WindowHelper.showTips(this, "图片读取失败");
			return;
		}
		// The path is added only after the copy succeeds, so picList and the thumbnails in
		// picLayout stay in the same order and count.
		picList.add(file.getPath());
		// One dimension sets both the decode size and the square view size.
		int size = getResources().getDimensionPixelSize(Auto_ResourceUtils.getDimensResId(this, "autoSendTopicPicSize"));
		ImageView image = new ImageView(this);
		image.setImageBitmap(Auto_BitmapHelper.loadAndAdjustSizeByFileName(file.getPath(), size, 1));
		picLayout.addView(image, new LinearLayout.LayoutParams(size, size));
	}
}
