/*
 * Lets a subclass obtain a cropped image from either the gallery or the camera. openImageSource
 * builds the working paths, then either launches a content picker with request 6 or asks for
 * confirmation before the camera step handled by CameraCaptureListener. onActivityResult handles
 * request 6 by resolving the picked file's path and request 7 by using tempFile, and both hand the
 * image to the system crop action with request 8. The cropped file is then passed to
 * onImageCropped. The file fields are saved and restored across recreation because the activity
 * may be destroyed while another app is in front.
 */
package com.ixdera.share.activity.left;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.ixdera.config.AppConfig;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.util.DialogUtil;
import com.ixdera.util.StorageUtils2;
import com.ixdera.util.ToastUtils2;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public abstract class BasePicChooseActivity extends BaseNormalActivity {
	/**
	 * Value 1 places the working files under the QR directory, and any other value uses the
	 * general temp directory.
	 */
	public int mode;
	/**
	 * 
	 * @return tempDir 临时存放路径   
	 */
	public String getTempDir() {
		return tempDir;
	}

	private String tempDir;
	/**
	 * Package-visible working file that the request 7 result crops directly.
	 */
	File tempFile;
	
	private File cropFile;
	/**
	 * The crop output is written to tempDir as this name plus ".jpg", so subclasses can change the
	 * name before cropping.
	 */
	public String cropFileName="crop_img";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 假如是销毁之后重新创建，则从保存数据中还原字段

		if (savedInstanceState != null) {
			L.e("log", "onCreate with savedInstanceState");
			tempFile = (File) savedInstanceState.getSerializable("tempFile");
			cropFile = (File) savedInstanceState.getSerializable("cropFile");
			tempDir = savedInstanceState.getString("tempDir");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			L.e("log", "onSaveInstanceState");
			outState.putSerializable("tempFile", tempFile);
			outState.putString("tempDir", tempDir);
			outState.putSerializable("cropFile", cropFile);
		}

		super.onSaveInstanceState(outState);
	}

	protected void initTempPaths() {
		// The paths are recomputed from mode on every openImageSource call, so a mode change takes
		// effect on the next pick.
		if (mode == 1) {
			tempDir = StorageUtils2.getStoragePath(this) + AppConfig.PathConfig.qrDir;
		} else {
			tempDir = StorageUtils2.getStoragePath(this) + AppConfig.PathConfig.tempDir;
		}
		File tDir = new File(tempDir);
		if (!tDir.exists()) {
			tDir.mkdirs();
		}
		tempFile = new File(tempDir + "temp_img.jpg");
	}

	/**
	 * 弹出框，选择照片源
	 * @param type 0 相册，1 摄像
	 */
	public void openImageSource(int type) {
		initTempPaths();

		if (tempFile != null) {
			if (type == 0) {
				Intent openAlbumIntent = new Intent();
				openAlbumIntent.setType("image/*");
				openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
				try {
					// Request code 6 is the gallery branch of onActivityResult.
					startActivityForResult(openAlbumIntent, 6);
				} catch (ActivityNotFoundException e) {
					ToastUtils2.showShort(this, "抱歉~找不到系统相册");
				}
			} else {
				DialogUtil.showConfirmDialog(this, "提示",
						"您确定要打开摄像头吗？", "确定", "取消", new CameraCaptureListener(
								this));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored without a message, but super is still called for
		// every result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 6:
				// Deleting any old crop first means a leftover file from an earlier crop is never
				// passed on as the new result.
				prepareCropFile();
				String fileStr = getPathFromIntent(data);
				// getPathFromIntent returns an empty string for null data, for no Uri or for an
				// exception, so all of these end in the failure toast.
				if(fileStr!=null && fileStr.length()>0){
					File selectFile=new File(fileStr);
					startCrop(Uri.fromFile(selectFile));
				}else{
					ToastUtils2.showShort(this, "选择图片失败");
				}	
				break;
			case 7: 
				prepareCropFile();
				if (tempFile != null) {
					startCrop(Uri.fromFile(tempFile));
				} else {
					ToastUtils2.showShort(this, "选择图片失败");
				}
				break;
			case 8: 
				onImageCropped(cropFile);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 由子类处理裁剪后的图片
	 * @param cropFile 裁剪后的图片文件
	 */
	protected abstract void onImageCropped(File cropFile);

	private void prepareCropFile() {
		// Depends on tempDir having been set by initTempPaths or restored in onCreate.
		cropFile=new File(tempDir,cropFileName+".jpg");
		if(cropFile.exists()){
			cropFile.delete();
		}
	}
	
	@SuppressLint("NewApi")
	private String getPathFromIntent(Intent data)  
    {  
        if(data==null)
        	return "";
        String res="";  
          
        try{  
            Uri originalUri = data.getData();  
              
            if(null != originalUri){  
                  
              
                String[] proj = { MediaStore.Images.Media.DATA };  
                
                ContentResolver resolver=getContentResolver();
                Cursor cursor;
                int column_index;
                if(Build.VERSION.SDK_INT >= 19 && isMediaDocument(originalUri)){ // If the new build storage  
                    String wholeID = DocumentsContract.getDocumentId(originalUri);  
                    //resolve The actual path  
                    String id = wholeID.split(":")[1];  
                  
                    // query the path
                    String sel = MediaStore.Images.Media._ID + "=?";  
                    cursor =resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, sel, new String[]{ id }, null);  
                    column_index = cursor.getColumnIndex(proj[0]);  
                }else{  
                    //old storage  
                    cursor = resolver.query(originalUri, proj, null, null, null); 
                    column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                }  
                // Only the first row is read; the DATA column gives the file path.
                if (cursor != null) {  
                    cursor.moveToFirst();  
                    res = cursor.getString(column_index);  
                    cursor.close();  
                }  
            }  
        }catch(Exception e){  
            e.printStackTrace();  
        }  
        return  res; 
          
    }  
	 
    public static boolean isMediaDocument(Uri uri){  
        return "com.android.providers.media.documents".equals(uri.getAuthority());  
    }  

	/**
	 * A null intent from the subclass skips cropping entirely. The action is always overwritten
	 * with the crop action, so the subclass's intent contributes only what the lines below leave
	 * unchanged.
	 */
	private void startCrop(Uri uri) {
			Intent intent=createCropIntent();
			if(intent!=null){
			intent.setAction("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			// With return-data false the cropped image is written to cropFile through the output
			// extra, which request 8 then passes to the subclass.
			intent.putExtra("return-data", false);
			intent.putExtra("output", Uri.fromFile(cropFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, 8);
			}
		
	}
	
	protected abstract Intent createCropIntent();
}
