/*
 * Shows one follow task passed in as the playMoneyVO extra, with its icon, texts and a QR image.
 * The QR comes from a local file named by the task id if one exists, or else from the task's QR
 * URL. Tapping it offers album or camera, and after the inherited crop flow finishes,
 * onImageCropped calls showQrCode again so the image on disk is shown.
 */
package com.ixdera.share.activity.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdera.api.model.AwardItem;
import com.ixdera.config.AppConfig;
import com.ixdera.share.activity.R;
import com.ixdera.share.activity.left.BasePicChooseActivity;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.StorageUtils2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * 推荐关注
 */
public class RecommendAttentionActivity extends BasePicChooseActivity implements View.OnClickListener{
	private AwardItem playItem;
	private ImageView qrView;
	TextView sweepView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_attention_layout);
		
		// Also fills the views; when no item is passed none of them are bound, the back button
		// included.
		prepareCropFile();
	}
	
	private void prepareCropFile(){
		// mode and cropFileName are inherited fields, set here before any picture is chosen.
		mode = 1;
		((TextView)findViewById(R.id.the_title_bar_text_id)).setText("推荐关注");
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			playItem = (AwardItem)bundle.getSerializable("playMoneyVO");
			if(playItem != null){
				ImageView icon = (ImageView) findViewById(R.id.icon_view);
	    		ImageLoader.getInstance().displayImage(playItem.getIcon(), icon, ImageOptions.defaultOptions(R.drawable.icon_default));
	    		((TextView)findViewById(R.id.name_view)).setText(playItem.getName());
	    		((TextView)findViewById(R.id.desc_view)).setText(playItem.getDesc());
	    		((TextView)findViewById(R.id.remark_view)).setText(playItem.getRemark());
	    		qrView = (ImageView) findViewById(R.id.qr_view);
	    		qrView.setOnClickListener(this);
	    		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
	    		sweepView = (TextView)findViewById(R.id.sweep_view);
	    		// cropFileName takes the task id as text.
	    		cropFileName = playItem.getId()+"";
	    		showQrCode(playItem);
			}
		}
	}
	
	/**
	 * 显示二维码
	 */
	private void showQrCode(AwardItem item){
		// The local copy is looked for under the storage path plus qrDir, as <id>.jpg.
		String fileDir = StorageUtils2.getStoragePath(this) + AppConfig.PathConfig.qrDir;
		if(new File(fileDir,item.getId()+".jpg").exists()){//查找本地二维码文件
			Bitmap bitmap = BitmapFactory.decodeFile(fileDir+item.getId()+".jpg", null);
			qrView.setImageBitmap(bitmap);
			//显示扫码标签
			sweepView.setVisibility(View.VISIBLE);
		}else if(!TextUtils.isEmpty(item.getQrCode())){//加载网络二维码
			// Reached only when no local file exists and the item has a QR URL; with neither, the
			// view keeps its default.
			loadQrCode(qrView, item.getQrCode());
		}
	}
	
	/**
	 * 加载二维码
	 */
	private void loadQrCode(ImageView imageView,String url){
		// RecommendAttentionImageListener gets this activity and receives the load callbacks.
		ImageLoader.getInstance().displayImage(url, imageView, ImageOptions.defaultOptions(R.drawable.upload_dimensional_logo), new RecommendAttentionImageListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.qr_view://选择图片
			showPickerDialog();
			break;
		default:
			break;
		}
	}
	/**
	 * 弹出对话框
	 */
	private void showPickerDialog(){
		CharSequence[] titles = { "相册", "拍照" };
		// The item handler gets this activity; the first choice is the album, the second the
		// camera.
		new AlertDialog.Builder(context).setTitle("选择图片").setItems(titles, new RecommendAttentionDialogListener(this)).create().show();
	}
	@Override
	protected void onImageCropped(File imageFile) {
		// The cropped file itself is not used here; showQrCode reads the image from disk again.
		showQrCode(playItem);
	}
	/**
	 * 创建裁剪对象
	 */
	@Override
	protected Intent createCropIntent(){
		Intent intent = new Intent();
		//设置宽高比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//设置裁剪图片宽高
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		return intent;
	}
}
