/*
 * Hosts the face-beauty screen: it loads the image path from the launching intent, scales that
 * image to the screen width and shows it, then runs dlib face detection in the background. The
 * model file is copied from raw resources into the app's files directory on first use. The
 * detected face box and landmark points go into public static fields, and the eye and slim
 * landmark groups are derived from them through Face. Tapping a tool row tints its icon, shows its
 * indicator view and starts an editor activity for a result with the current image path. A
 * returned image replaces the shown bitmap, Done hands the path to FilterActivity, and Back cleans
 * up and opens Act_Option.
 */
package com.beltavex.name.accessories;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beltavex.adapter.base.Face;
import com.beltavex.adapter.base.Global;
import com.beltavex.adapter.base.Landmark;
import com.beltavex.adapter.base.ResizeImage;
import com.beltavex.name.Filter.FilterActivity;
import com.tzutalin.dlib.FaceLandmark;
import com.tzutalin.dlib.PeopleDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.R;
import mobi.rallerel.beautycamera.selfie.makeup.photoeditor.utils.Glob;

public class Act_Beauty extends Activity implements View.OnClickListener {
	/**
	 * Static so a new message cancels whatever toast is still showing, even one raised by another
	 * instance of this screen.
	 */
	private static Toast toast;
	private ImageView imgEditor;
	public static final String name = "i10";
	/**
	 * Holds left, top, right and bottom of the last detected face, in that order; onCreate resets
	 * it to four zeros.
	 */
	public static int[] mFaceRects;
	private Bitmap myBitmaps;
	/**
	 * Carries the same four values as mFaceRects, but as a Rect.
	 */
	public static Rect mRects;
	private Rect mRect;
	private LinearLayout linBeautyWhite, linBeautyBlur, linBeautyFoundation,
			linBeautyLips, linBeautyBlush, linBeautyEyes, linBeautyBlemish,linDone;
	private TextView txtBeautyWhite, txtBeautyBlur, txtBeautyFoundation,
			txtBeautyLips, txtBeautyBlush, txtBeautyEye, txtBeautyBlemish,
			txtBeautyEditor;
	private ImageView imgBeautyWhite, imgBeautyBlur, imgBeautyFoundation,
			imgBeautyLips, imgBeautyBlush, imgBeautyEye, imgBeautyBlemish;
	/**
	 * Indexed landmark points from detection, public and static so they outlive this instance;
	 * they are replaced in onCreate and cleared on back press.
	 */
	public static List<Landmark> faceLandPoints;
	private List<Landmark> pointLeftEye = new ArrayList<Landmark>();
	private List<Landmark> pointRightEye = new ArrayList<Landmark>();
	private List<Landmark> pointSlimLeft = new ArrayList<Landmark>();
	private List<Landmark> pointSlimRIght = new ArrayList<Landmark>();

	View view1, view2, view3, view4, view5, view6;
	private int selectColor, unSelectColor;
	/**
	 * Path sent to every editor; it starts as the "imagePath" extra and is replaced by the path of
	 * each returned Uri, so the next tool starts from the edited image.
	 */
	private String strBitmapPath;

	private Context myContex;
	private int height;

	public int sdkVersion;
	public Uri bitmapUri = null;
	/**
	 * onActivityResult compares these values against the result code, not the request code, so an
	 * editor's result is applied only when it returns one of them as its result code.
	 */
	private int requestEye = 100, requestLip = 200, index300 = 300, requestBlur = 400,
			requestWhite = 500;

	/**
	 * Sent as the "isBlushChecked" extra so Act_Beauty_Lip can tell whether the lip colour, blush
	 * or foundation row was tapped.
	 */
	public enum Options {
		LIPCOLOR, BLUSH, FOUNDATION
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this call comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beauty_activity_new);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		myContex = Act_Beauty.this;
		selectColor = getResources().getColor(R.color.colorAccent);
		unSelectColor = Color.GRAY;
		// Fresh static containers on each creation keep points from an earlier session out of this
		// one.
		faceLandPoints = new ArrayList<Landmark>();
		mFaceRects = new int[4];
		mRects = new Rect();
		scanFile = new ScanFile(myContex);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		height = displaymetrics.heightPixels;
		sdkVersion = android.os.Build.VERSION.SDK_INT;

		strBitmapPath = getIntent().getStringExtra("imagePath");
		ResizeImage image=new ResizeImage();
		// The bitmap is scaled to the screen width, so landmark coordinates are in this scaled
		// bitmap's space, not the file's.
		myBitmaps = image.getScaledBitamp(strBitmapPath, displaymetrics.widthPixels);

		imgEditor = findViewById(R.id.mainBitmap);
		linDone = findViewById(R.id.linMainDone);
		findViewByIds();
		
		ivBack = findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view5 = findViewById(R.id.view5);
		view6 = findViewById(R.id.view6);

		linBeautyBlemish = findViewById(R.id.linMainBlemish);
		linBeautyLips = findViewById(R.id.linMainColor);
		linBeautyEyes = findViewById(R.id.linMainEye);
		linBeautyBlush = findViewById(R.id.linMainBlush);
		linBeautyWhite = findViewById(R.id.linMainWhiten);
		linBeautyBlur = findViewById(R.id.linMainBlur1);
		linBeautyFoundation = findViewById(R.id.linMainFoundation);
		linBeautyBlemish.setOnClickListener(this);
		linBeautyLips.setOnClickListener(this);
		linBeautyEyes.setOnClickListener(this);
		linBeautyBlush.setOnClickListener(this);
		linBeautyWhite.setOnClickListener(this);
		linBeautyBlur.setOnClickListener(this);
		linBeautyFoundation.setOnClickListener(this);
		// The preview shows myBitmaps, the picture that detection and the edits use.
		imgEditor.setImageBitmap(myBitmaps);

		// Detection starts only after every view is bound, because the task's dialog and any
		// failure toast touch the UI.
		FaceDetectTask faceDetectTask = new FaceDetectTask();
		faceDetectTask.execute();

		linDone.setOnClickListener(new DoneClickListener());
	}

	private void showToast(String message) {
		if (Act_Beauty.toast != null) {
			toast.cancel();
		}
		Act_Beauty.toast = Toast.makeText(getApplicationContext(), message,
				Toast.LENGTH_SHORT);
		Act_Beauty.toast.show();
	}

	private void findViewByIds() {
		imgBeautyBlemish = findViewById(R.id.imgMainBlemish);
		imgBeautyEye = findViewById(R.id.imgMainEye);
		imgBeautyLips = findViewById(R.id.imgMainColor);
		imgBeautyBlush = findViewById(R.id.imgMainBlush);
		imgBeautyBlur = findViewById(R.id.imgMainBlur1);
		imgBeautyWhite = findViewById(R.id.imgMainWhiten);
		imgBeautyFoundation = findViewById(R.id.imgMainFoundation);

		txtBeautyBlemish = findViewById(R.id.txtMainBlemish);
		txtBeautyEye = findViewById(R.id.txtMainEye);
		txtBeautyLips = findViewById(R.id.txtMainColor);
		txtBeautyBlush = findViewById(R.id.txtMainBlush);
		txtBeautyBlur = findViewById(R.id.txtMainBlur1);
		txtBeautyWhite = findViewById(R.id.txtMainWhiten);

		txtBeautyEditor = findViewById(R.id.txtMainHeader);

		txtBeautyFoundation = findViewById(R.id.txtMainFoundation);
	}

	/**
	 * Runs detection off the main thread and keeps a non-cancelable progress dialog up from
	 * onPreExecute until onPostExecute.
	 */
	private class FaceDetectTask extends AsyncTask<Void, Void, Void> {
		AlertDialog dialog = new SpotsDialog.Builder()
				.setContext(myContex)
				.setCancelable(false)
				.setMessage("Detecting Face...")
				.build();
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			dialog.show();
		}

		@Override
		public Void doInBackground(Void... voids) {
			try {
				// The model lives under the app-private files directory, so copyDatToFilesDir
				// writes it to the same path that is checked here.
				strFile = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
				File shapeDetectorFile=new File(strFile);
				// The copy happens only when the file is missing, so only the first run pays for
				// it.
				if(!shapeDetectorFile.exists())
					copyDatToFilesDir();
				final List<VisionDetRet> results = new PeopleDet().detBitmapFace(myBitmaps, strFile);
				// Each face overwrites the rectangle fields, so with several faces the last one's
				// box wins, while its landmarks are appended after the earlier faces' points.
				for (VisionDetRet ret : results) {

					mFaceRects[0] = ret.getLeft();
					mFaceRects[1] = ret.getTop();
					mFaceRects[2] = ret.getRight();
					mFaceRects[3] = ret.getBottom();
					mRects.left = mFaceRects[0];
					mRects.top = mFaceRects[1];
					mRects.right = mFaceRects[2];
					mRects.bottom = mFaceRects[3];
					// The shared landmark list is cleared and then the reference is swapped for
					// this face's list.
					FaceLandmark.mLandmarkPoints.clear();
					FaceLandmark.mLandmarkPoints = ret.getFaceLandmarks();
					// The loop index becomes the landmark id: one face from the 68-point model
					// gives ids 0 to 67, and a second face adds another run starting again at 0.
					for (int i = 0; i != ret.getFaceLandmarks().size(); i++) {
						final PointF p = new PointF();
						p.set(FaceLandmark.mLandmarkPoints.get(i).x,
								FaceLandmark.mLandmarkPoints.get(i).y);
						faceLandPoints.add(new Landmark(p, i));
					}
				}

				// Face is built from every accumulated point plus the last face box; the eye and
				// slim groups and mRect come from it.
				Face face = new Face(faceLandPoints, mFaceRects);
				pointLeftEye = face.getLeftEyeLandmarks();
				pointRightEye = face.getRightEyeLandmarks();
				pointSlimLeft = face.getLeftSlimLandmarks();
				pointSlimRIght = face.getRightSlimLandmarks();
				mRect = face.getFaceRect();

			} catch (final Exception e) {
				e.printStackTrace();
				runOnUiThread(new CouldNotFindFace());

			}
			return null;
		}
		/**
		 * Posted with runOnUiThread because a toast and a dialog can only be touched from the UI
		 * thread.
		 */
		class CouldNotFindFace implements Runnable{

			@Override
			public void run() {
				showToast("Could not find face...");
				dialog.dismiss();
			}
		}
		@Override
		public void onPostExecute(Void result) {
			super.onPostExecute(result);

			dialog.dismiss();

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == index300 || resultCode == requestBlur
				|| resultCode == requestLip || resultCode == requestEye
				|| resultCode == requestWhite) {

			// The old bitmap is recycled before the new one is decoded, which frees its memory;
			// setting it to null means a failed decode leaves no recycled bitmap behind.
			if (myBitmaps != null && !myBitmaps.isRecycled()) {
				myBitmaps.recycle();
				myBitmaps = null;
				System.gc();
			}
			// getResultImage returns null on any failure, in which case the image view is cleared.
			myBitmaps = getResultImage(intent, resultCode, requestCode);
			imgEditor.setImageBitmap(myBitmaps);

		}
		// The current bitmap is shown again unchanged.
		if (resultCode == RESULT_CANCELED) {
			imgEditor.setImageBitmap(myBitmaps);
		}
	}

	@Override
	public void onBackPressed() {

		// The super call finishes this activity first; the cleanup and the start of Act_Option
		// then run on the finishing instance.
		super.onBackPressed();
		try {
			faceLandPoints.clear();
			if (myBitmaps != null && !myBitmaps.isRecycled()) {
				myBitmaps.recycle();
				myBitmaps = null;
				System.gc();
			}
			// Any error during cleanup is swallowed, so the move to Act_Option happens even if
			// deletion fails.
			File removeFile = new File(Global.TEMP_FOLDER_NAME);
			if (removeFile.exists()) {
				DeleteRecursive(removeFile);
			}
		} catch (Exception e) {
		}
		Intent main = new Intent(Act_Beauty.this, Act_Option.class);
		startActivity(main);
	}

	/**
	 * Depth-first deletion: File.delete only removes empty directories, so the children go first,
	 * and each child's path is also removed from the media store.
	 */
	public void DeleteRecursive(File fileOrDirectory) {
		// Refreshes the SDK level that deleteFromGallery passes to refreshAlbum.
		this.sdkVersion = android.os.Build.VERSION.SDK_INT;
		if (fileOrDirectory.isDirectory()) {

			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				deleteFromGallery(child.getPath());
			}
		}

		fileOrDirectory.delete();
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the path and deletes only the
	 * first match by its content Uri; when no row matches, it deletes the file directly and asks
	 * ScanFile to refresh the album.
	 */
	private void deleteFromGallery(String filePath) {
		String selection = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { filePath };
		String[] projection = { MediaStore.Images.Media._ID };
		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(queryUri, projection, selection,
				selectionArgs, null);
		if (c.moveToFirst()) {
			long id = c.getLong(c
					.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {
			File file = new File(filePath);
			file.delete();
			new ScanFile(getApplicationContext()).refreshAlbum(
					Act_Beauty.this, filePath, this.sdkVersion);
		}
		c.close();
	}

	/**
	 * Reads the Uri from the editor's result intent, decodes it into a full bitmap, and records
	 * the Uri and its path for the next tool. It returns null when the Uri is absent; a null
	 * intent or a decode error is caught and also yields null.
	 */
	private Bitmap getResultImage(Intent data, int resultcode,
										int reqcode) {
		try {
			Uri selectedImage = data.getData();
			if (selectedImage == null) {
				return null;
			}
			Bitmap bitmap = MediaStore.Images.Media.getBitmap(
					getContentResolver(), selectedImage);

			bitmapUri = selectedImage;
			strBitmapPath = selectedImage.getPath().toString();
			return bitmap;
		} catch (Exception localException) {
		}
		return null;
	}

	/**
	 * Each active method tints exactly one of the seven icons with the accent colour and the other
	 * six gray, so only one tool looks selected.
	 */
	private void activeWhitten() {
		imgBeautyBlemish.setColorFilter(unSelectColor);
		imgBeautyLips.setColorFilter(unSelectColor);
		imgBeautyBlush.setColorFilter(unSelectColor);
		imgBeautyBlur.setColorFilter(unSelectColor);
		imgBeautyFoundation.setColorFilter(unSelectColor);
		imgBeautyWhite.setColorFilter(selectColor);
		imgBeautyEye.setColorFilter(unSelectColor);

	}

	private void activeBlur() {
		imgBeautyBlemish.setColorFilter(unSelectColor);
		imgBeautyLips.setColorFilter(unSelectColor);
		imgBeautyBlush.setColorFilter(unSelectColor);
		imgBeautyBlur.setColorFilter(selectColor);
		imgBeautyFoundation.setColorFilter(unSelectColor);
		imgBeautyWhite.setColorFilter(unSelectColor);
		imgBeautyEye.setColorFilter(unSelectColor);

	}

	private void activeEyes() {
		imgBeautyBlemish.setColorFilter(unSelectColor);
		imgBeautyLips.setColorFilter(unSelectColor);
		imgBeautyBlush.setColorFilter(unSelectColor);
		imgBeautyBlur.setColorFilter(unSelectColor);
		imgBeautyFoundation.setColorFilter(unSelectColor);
		imgBeautyWhite.setColorFilter(unSelectColor);
		imgBeautyEye.setColorFilter(selectColor);

	}

	private void activeBlush() {
		imgBeautyBlemish.setColorFilter(unSelectColor);
		imgBeautyLips.setColorFilter(unSelectColor);
		imgBeautyBlush.setColorFilter(selectColor);
		imgBeautyBlur.setColorFilter(unSelectColor);
		imgBeautyFoundation.setColorFilter(unSelectColor);
		imgBeautyWhite.setColorFilter(unSelectColor);
		imgBeautyEye.setColorFilter(unSelectColor);

	}

	private void activeLips() {
		imgBeautyBlemish.setColorFilter(unSelectColor);
		imgBeautyLips.setColorFilter(selectColor);
		imgBeautyBlush.setColorFilter(unSelectColor);
		imgBeautyBlur.setColorFilter(unSelectColor);
		imgBeautyFoundation.setColorFilter(unSelectColor);
		imgBeautyWhite.setColorFilter(unSelectColor);
		imgBeautyEye.setColorFilter(unSelectColor);
	}

	private void activeBlemish() {
		imgBeautyBlemish.setColorFilter(selectColor);
		imgBeautyLips.setColorFilter(unSelectColor);
		imgBeautyBlush.setColorFilter(unSelectColor);
		imgBeautyBlur.setColorFilter(unSelectColor);
		imgBeautyFoundation.setColorFilter(unSelectColor);
		imgBeautyWhite.setColorFilter(unSelectColor);
		imgBeautyEye.setColorFilter(unSelectColor);

	}

	/**
	 * The foundation icon gets the accent colour here; the other six are tinted gray.
	 */
	private void activeFoundation() {
		imgBeautyBlemish.setColorFilter(unSelectColor);
		imgBeautyLips.setColorFilter(unSelectColor);
		imgBeautyBlush.setColorFilter(unSelectColor);
		imgBeautyBlur.setColorFilter(unSelectColor);
		imgBeautyFoundation.setColorFilter(selectColor);
		imgBeautyWhite.setColorFilter(unSelectColor);
		imgBeautyEye.setColorFilter(unSelectColor);

	}

	// Copies the bundled landmark model from raw resources to strFile.
	private void copyDatToFilesDir() {
		InputStream is = getResources().openRawResource(
				R.raw.shape_predictor_68_face_landmarks);
		String dat_file = strFile;
		try {
			FileOutputStream os = new FileOutputStream(dat_file);
			try {
				// read returns -1 at end of stream, so the loop stops there and writes only the n
				// bytes filled on each pass.
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) > 0) {
					os.write(buffer, 0, n);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A part-copied model would pass the exists() check on later launches.
				new File(dat_file).delete();
			} finally {

				// Both streams are closed in finally, whether or not the copy failed.
				try {
					if (is != null) {
						is.close();
					}
				} catch (final IOException e) {
					e.printStackTrace();
				}
				try {
					os.close();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Each case shows one indicator view: view1 for lip colour, view2 eye, view3 blush, view4
		// foundation, view5 whitening and view6 blur.
		switch (v.getId()) {

		case R.id.linMainEye:

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);

			activeEyes();
			intent = new Intent(Act_Beauty.this, Act_Beauty_Eye.class);
			intent.putExtra("imagePath", strBitmapPath);
			startActivityForResult(intent, requestEye);
			break;

		case R.id.linMainBlush:

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.VISIBLE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);

			activeBlush();
			// Blush, lip colour and foundation all open Act_Beauty_Lip with requestLip and differ
			// only in the Options extra.
			intent = new Intent(Act_Beauty.this, Act_Beauty_Lip.class);
			intent.putExtra("imagePath", strBitmapPath);
			intent.putExtra("isBlushChecked", Options.BLUSH);
			startActivityForResult(intent, requestLip);
			break;
		case R.id.linMainColor:

			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);

			activeLips();
			intent = new Intent(Act_Beauty.this, Act_Beauty_Lip.class);
			intent.putExtra("imagePath", strBitmapPath);
			intent.putExtra("isBlushChecked", Options.LIPCOLOR);
			startActivityForResult(intent, requestLip);
			break;
		case R.id.linMainBlur1:

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.GONE);
			view6.setVisibility(View.VISIBLE);
			activeBlur();
			intent = new Intent(Act_Beauty.this, Act_Beauty_Blur.class);
			intent.putExtra("imagePath", strBitmapPath);
			startActivityForResult(intent, requestBlur);
			break;
		case R.id.linMainFoundation:

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.VISIBLE);
			view5.setVisibility(View.GONE);
			view6.setVisibility(View.GONE);
			activeFoundation();
			intent = new Intent(Act_Beauty.this, Act_Beauty_Lip.class);
			intent.putExtra("imagePath", strBitmapPath);
			intent.putExtra("isBlushChecked", Options.FOUNDATION);
			startActivityForResult(intent, requestLip);
			break;
		case R.id.linMainWhiten:

			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
			view4.setVisibility(View.GONE);
			view5.setVisibility(View.VISIBLE);
			view6.setVisibility(View.GONE);
			activeWhitten();
			intent = new Intent(Act_Beauty.this, Act_Beauty_White.class);
			intent.putExtra("imagePath", strBitmapPath);
			startActivityForResult(intent, requestWhite);
			break;
		}
	}

	String strFile;
	ScanFile scanFile;
	ImageView ivBack;
	/**
	 * Starts FilterActivity with the current path, which after an edit is the returned Uri's path;
	 * this activity is not finished and stays on the back stack.
	 */
	class DoneClickListener implements View.OnClickListener {
		public void onClick(View arg0) {
			Intent filter = new Intent(Act_Beauty.this, FilterActivity.class);
			filter.putExtra("imagePath", strBitmapPath);
			startActivity(filter);

		}
	}



}
