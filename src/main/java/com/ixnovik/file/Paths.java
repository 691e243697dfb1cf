/*
 * Static Android helpers for an activity: they find the public camera folder, register a file with
 * the media scanner, fingerprint the app's signing certificate, and drive UI such as immersive
 * mode, alert dialogs and share intents. The methods keep no shared state, and each takes the
 * activity it acts on. Helpers that touch the window or show a dialog post their work through
 * runOnUiThread, so callers on any thread may use them.
 */
package com.ixnovik.file;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Paths
{
	public static String getImagesFile()
	{
		return Environment.getExternalStoragePublicDirectory
		(
			Environment.DIRECTORY_DCIM
		).getAbsolutePath();
	}
	
	public static String getDummy()
	{
		return "fdsgjsd";
	}
	
	/**
	 * The completion listener is empty, so the scan runs asynchronously and the caller gets no
	 * signal when it ends.
	 */
	public static void ScaneMedia( final Activity current, final String path )
	{
		MediaScannerConnection.scanFile(
			current,
			new String[]{ path },
			null,
			new MediaScannerConnection.OnScanCompletedListener()
			{
				public void onScanCompleted(
					String path,
					Uri uri
				){}
			}
		);
	}

	/**
	 * Returns an empty string when the package lookup fails, when no signatures exist or when the
	 * "SHA" digest is unavailable; otherwise the Base64 digest of the first signature only, which
	 * ends with a line break under Base64.DEFAULT.
	 */
	public static String getKeyHash( final Activity current )
	{
		try
		{
			PackageInfo info = current.getPackageManager().getPackageInfo
			(
				current.getPackageName(),
				PackageManager.GET_SIGNATURES
			);
			Signature[] signatures = info.signatures;
			if( signatures == null || signatures.length == 0 )
			{
				return "";
			}
			Signature signature = signatures[0];
			MessageDigest md;
			md = MessageDigest.getInstance( "SHA" );
			md.update( signature.toByteArray() );
			return Base64.encodeToString( md.digest(), Base64.DEFAULT );
		}
		catch ( PackageManager.NameNotFoundException | NoSuchAlgorithmException e )
		{
			return "";
		}
	}

	public static void hideSoftwareButtons( final Activity current )
	{
		current.runOnUiThread(
			new Runnable()
			{
				public void run()
				{
					View decorView = current.getWindow().getDecorView();
					// These flags need API 19, so older devices keep their navigation bar.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						// Sticky immersive mode lets a swipe show the bar briefly before it hides
						// again.
						decorView.setSystemUiVisibility
						(
							View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						);
					}
				}
			}
		);
	}
	
	public static void showWarning
	(
		final Activity current,
		final String title,
		final String message
	)
	{
		current.runOnUiThread
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					AlertDialog ad = new AlertDialog.Builder(current).create();  
					ad.setTitle(title);  
					ad.setMessage(message);  
					ad.show();
				}
			}
		);
	}
	
	/**
	 * The MIME type is always "image/png", whatever file the path names.
	 */
	public static void ShareView
	( 
		Activity current, String path, String shareBody  
	)
	{
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/png");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra
        (
        	android.content.Intent.EXTRA_STREAM, 
        	Uri.fromFile(new File(path))
        );
        current.startActivity(sharingIntent);
	}
}
