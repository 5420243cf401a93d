/*
 * ScanFile removes image files together with their MediaStore rows and asks the system to rescan
 * paths. removeFromAlbum is the core step: it deletes the row matching a path through the content
 * provider, or, if no row matches, deletes the file and calls refreshGallery. The recursive
 * methods walk a directory and call removeFromAlbum for each entry. The context given at
 * construction serves the resolver and broadcasts, while refreshAlbum takes its own.
 */
package com.beltavex.name.accessories;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ScanFile
{
	private Context myContex;

	public ScanFile(Context myContex) 
	{
		this.myContex=myContex;
	}

	/*-------------Accept & Restrict multiple file type---------*/

	private boolean accept(String filePath)
    {
        // Matching is case-sensitive on whole suffixes, so "pic.Jpg" or "pic.webp" is rejected.
        return filePath.endsWith(".jpeg")
                || filePath.endsWith(".jpg")
                || filePath.endsWith(".JPEG")
                || filePath.endsWith(".JPG")
                || filePath.endsWith(".BMP")
                || filePath.endsWith(".bmp")
                || filePath.endsWith(".png")
                || filePath.endsWith(".PNG");
    }

	

	/*------------------Delete multiple file form Bichoser folder----------*/
	public void deleteBichooserRecursiveFile(File fileOrDirectory) {
		// Each child goes through removeAllSelected and then removeFromAlbum; the final directory
		// delete succeeds only if every child is gone by then.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				removeAllSelected(child);
				removeFromAlbum(child.getPath());
			}
			fileOrDirectory.delete();
		} else {
			fileOrDirectory.delete();
			removeFromAlbum(fileOrDirectory.getPath());
		}

	}

	/*-------------Delete Entire folder or single files from Gallery----------*/

	public void removeFromAlbum(String filename){
		String selection = MediaStore.Images.Media.DATA +" = ?";
        String[] selectionArgs = new String[] {filename};
		String[] projection = {MediaStore.Images.Media._ID};
		final ContentResolver contentResolver = myContex.getContentResolver();
		Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor c = contentResolver.query(imageUri, projection, selection, selectionArgs, null);

		try {
		// A matching row means the provider delete handles the file; otherwise the file is deleted
		// directly and the path is passed to refreshGallery.
		if (c.moveToFirst()) {
			// We found the ID. Deleting the item via the content provider will also remove the file
			long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
			} 
		else 
		{
                // File not found in media store DB
				File file = new File(filename);
				file.delete();
				refreshGallery(filename, Build.VERSION.SDK_INT);
            }
		} finally {
			// The finally block closes the cursor on both branches and if the delete throws.
			c.close();
		}
	}


	public void removeAllSelected(File fileOrDirectory) {

		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {

				String fileName = child.getAbsolutePath();
				// The suffix filter also applies to child directories, so a subfolder whose name
				// lacks an image suffix is never descended into.
				if (accept(fileName)) {

					removeAllSelected(child);
					removeFromAlbum(child.getPath());

				}
			}
		} else {

			String fileName = fileOrDirectory.getAbsolutePath();
			if (accept(fileName)) {
				fileOrDirectory.delete();
				removeFromAlbum(fileOrDirectory.getPath());

			}
		}
	}

	public void refreshGallery(String filename,int sdkVersion) 
	{
		File file = new File(filename);
		if(file.exists())
		{
			// Above API 18, only this file is scanned, both through MediaScannerConnection and the
			// ACTION_MEDIA_SCANNER_SCAN_FILE broadcast. At API 18 or below, ACTION_MEDIA_MOUNTED
			// is broadcast for the whole external storage root instead. Nothing happens unless the
			// file exists.
			if(sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
			  MediaScannerConnection.scanFile(myContex, new String[]{file.toString()}, null, new ScanClass());
	          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
	          intent.setData(Uri.fromFile(file)); 
	          myContex.sendBroadcast(intent);
	         }
	      if(sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2)
	      {
	    	  myContex.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://"+ Environment.getExternalStorageDirectory().getAbsolutePath())));
	      }
		}
	}
	/**
	 * Scan results are ignored; the listener exists only to satisfy scanFile's parameter.
	 */
	class ScanClass implements MediaScannerConnection.OnScanCompletedListener
	{
		@Override
		public void onScanCompleted(String path, Uri uri) {}
	}
	
	public void refreshAlbum(Context myContex,String filename,int sdkVersion) 
	{
		File file = new File(filename);
		if(file.exists())
		{
			// Same version split as refreshGallery, but uses the context passed in rather than the
			// one held since construction.
			if(sdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2)
			{
			  MediaScannerConnection.scanFile(myContex, new String[]{file.toString()}, null, new ScanView());
	          Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE); 
	          intent.setData(Uri.fromFile(file)); 
	          myContex.sendBroadcast(intent);
	         }
	      if(sdkVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2)
	      {
	    	  String path = String.valueOf(Environment.getExternalStorageDirectory());
	    	  myContex.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,Uri.parse("file://"+path)));
	      }
		}
	}
	class ScanView implements MediaScannerConnection.OnScanCompletedListener
	{
		@Override
		public void onScanCompleted(String path, Uri uri) {}
	}
	class ScanComplate implements MediaScannerConnection.OnScanCompletedListener
	{
		@Override
		public void onScanCompleted(String paths, Uri uri) {}
	}
}
