/*
 * Robolectric tests for the static helpers of Paths, using an Activity that has been built and set
 * up. The helpers cover the public storage directory, media scanning, signing-key hashing, system
 * UI flags, a warning dialog and image sharing. The key-hash test edits the shadow package
 * manager's package info in place between calls. The tests that call helpers from another thread
 * drain the main looper before asserting, so that anything those helpers posted to the UI thread
 * has already run.
 */
package com.ixnovik.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class PathsTest
{
	private final Activity activity = Robolectric.buildActivity( Activity.class ).setup().get();

	/**
	 * Starts job on a new thread and waits for it to end. It then idles the main looper so
	 * runnables the job posted to the UI thread run before any assertion.
	 */
	private void onBackgroundThread( Runnable job ) throws InterruptedException
	{
		Thread thread = new Thread( job );
		thread.start();
		thread.join();
		shadowOf( Looper.getMainLooper() ).idle();
	}

	@Test
	public void getImagesFileIsDcim()
	{
		assertEquals(
			Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DCIM ).getAbsolutePath(),
			Paths.getImagesFile()
		);
	}

	@Test
	public void scaneMediaScansPath()
	{
		Paths.ScaneMedia( activity, "/sdcard/DCIM/a.png" );
		assertEquals( "[/sdcard/DCIM/a.png]", ShadowMediaScannerConnection.getSavedPaths().toString() );
	}

	@Test
	public void getKeyHashHashesFirstSignatureOrGivesEmpty() throws Exception
	{
		Signature first = new Signature( new byte[]{ 1, 2, 3 } );
		// This is the same mutable object the package manager returns for this package, so each
		// signatures array assigned below is what getKeyHash sees.
		PackageInfo info = shadowOf( activity.getPackageManager() ).getInternalMutablePackageInfo( activity.getPackageName() );
		info.signatures = new Signature[]{ first, new Signature( new byte[]{ 4 } ) };
		// The expected hash is built from the first signature alone, so the second signature must
		// not change the result.
		byte[] sha1 = MessageDigest.getInstance( "SHA-1" ).digest( first.toByteArray() );
		assertEquals( Base64.encodeToString( sha1, Base64.DEFAULT ), Paths.getKeyHash( activity ) );

		// An empty array must give an empty string, not an exception.
		info.signatures = new Signature[0];
		assertEquals( "", Paths.getKeyHash( activity ) );

		info.signatures = null;
		assertEquals( "", Paths.getKeyHash( activity ) );
	}

	@Test
	public void hideSoftwareButtonsFromBackgroundThread() throws Exception
	{
		onBackgroundThread( () -> Paths.hideSoftwareButtons( activity ) );
		int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		// The mask lets other visibility bits vary; only these two flags must be set.
		assertEquals( flags, activity.getWindow().getDecorView().getSystemUiVisibility() & flags );
	}

	@Test
	public void showWarningFromBackgroundThread() throws Exception
	{
		onBackgroundThread( () -> Paths.showWarning( activity, "Title", "Message" ) );
		// The dialog was shown while the looper was being idled in onBackgroundThread.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals( "Title", shadowOf( dialog ).getTitle().toString() );
		assertEquals( "Message", shadowOf( dialog ).getMessage().toString() );
	}

	@Test
	public void shareViewSendsImage()
	{
		Paths.ShareView( activity, "/sdcard/DCIM/a.png", "Look" );
		Intent intent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( Intent.ACTION_SEND, intent.getAction() );
		assertEquals( "image/png", intent.getType() );
		assertEquals( "Look", intent.getStringExtra( Intent.EXTRA_TEXT ) );
		assertEquals( Uri.fromFile( new File( "/sdcard/DCIM/a.png" ) ), intent.getParcelableExtra( Intent.EXTRA_STREAM ) );
	}
}
