/*
 * Opens Android share sheets from FTTMainActivity.instance for text, a file, an image, or an image
 * with text. The file variants check that the path exists, turn it into a content URI through
 * ShareFileProvider.UriResolver with the authority field, and grant the receiving app read access.
 * Each returns true once the chooser is started, and false when the file is missing or an
 * exception is thrown, after printing its stack trace.
 */
package com.lannotro.ftt;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class FTTShareManager
{
	/**
	 * Passed unchanged to the resolver on every file share, and it starts out empty.
	 */
	public String authority = "";

	public FTTShareManager()
	{
	}
	
	public boolean ShareText(String text)
	{
		/* === EXCEPTIONS ===
		 * N/A
		 * 
		 * === RETURN VALUE ===
		 * true if successful
		 */
		try
		{
			// Any failure, including a missing activity instance, is caught below and turned into
			// false.
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");

			share.putExtra(Intent.EXTRA_TEXT, text);
			 
			FTTMainActivity.instance.startActivity(Intent.createChooser(share, "Share using"));
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}		
	}
	
	public boolean ShareFile(String filename)
	{
		/* === EXCEPTIONS ===
		 * N/A
		 * 
		 * === RETURN VALUE ===
		 * true if successful
		 */
		try
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			// A wildcard type lets any app that takes a stream appear in the chooser.
			share.setType("*/*");
			
			File shareFile = new File(filename);
			// A missing file skips the launch and falls through to return false.
			if (shareFile.exists())
			{
				// A content URI plus the read grant lets the receiving app open the file without
				// access to the path itself.
				Uri fileUri = ShareFileProvider.UriResolver.forAuthority(FTTMainActivity.instance.getApplication(), authority).getUriForFile(shareFile);
				share.putExtra(Intent.EXTRA_STREAM, fileUri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				FTTMainActivity.instance.startActivity(Intent.createChooser(share, "Share file using"));

				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean ShareImage(String filename)
	{
		/* === EXCEPTIONS ===
		 * N/A
		 * 
		 * === RETURN VALUE ===
		 * true if successful
		 */
		try
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			// Limits the chooser to apps that accept images.
			share.setType("image/*");
			
			File shareFile = new File(filename);
			if (shareFile.exists())
			{
				Uri fileUri = ShareFileProvider.UriResolver.forAuthority(FTTMainActivity.instance.getApplication(), authority).getUriForFile(shareFile);
				share.putExtra(Intent.EXTRA_STREAM, fileUri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				FTTMainActivity.instance.startActivity(Intent.createChooser(share, "Share image using"));
				
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public boolean ShareImageWithText(String filename, String text)
	{
		/* === EXCEPTIONS ===
		 * N/A
		 * 
		 * === RETURN VALUE ===
		 * true if successful
		 */
		try
		{
			Intent share = new Intent(Intent.ACTION_SEND);
			// A wildcard type here, since the intent carries both text and a file stream.
			share.setType("*/*");
			
			File shareFile = new File(filename);
			if (shareFile.exists())
			{
				share.putExtra(Intent.EXTRA_TEXT, text);

				Uri fileUri = ShareFileProvider.UriResolver.forAuthority(FTTMainActivity.instance.getApplication(), authority).getUriForFile(shareFile);
				share.putExtra(Intent.EXTRA_STREAM, fileUri);
				share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				FTTMainActivity.instance.startActivity(Intent.createChooser(share, "Share image using"));
				
				return true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}

}
