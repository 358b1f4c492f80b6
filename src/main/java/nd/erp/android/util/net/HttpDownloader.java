/*
 * Downloads a file over HTTP into a folder under external storage, resuming from a partial copy
 * when the server's SHA-1 matches the one saved beside it. Each attempt sends the saved sha1 and a
 * start position, stores the sha1 header the server returns, writes the body through
 * IOHelper.writeFromInput, then checks the file's length against Content-Length and its content
 * against the SHA-1. After a wrong length, a checksum mismatch or an exception, downFile calls
 * itself with tryTimes reduced by one. It returns 0 on success, -1 for a length failure or
 * exception on the last try, and -2 for a checksum mismatch on the last try.
 */
package nd.erp.android.util.net;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

import nd.erp.sdk.util.IOHelper;

import org.apache.http.Header;

public class HttpDownloader
{
	private URL url = null;

	private NDHttpRequest httpRequest;

	public HttpDownloader()
	{
		this.httpRequest = new NDHttpRequest(new HashMap());
	}

	public HttpDownloader(NDHttpRequest httpRequest)
	{
		this.httpRequest = httpRequest;
	}

	// 下载文件
	public int downFile(String urlStr, String path, String file, Boolean isForceOverwrite, int tryTimes, DownloadProgressListener downloadProgressListener)
	{
		InputStream inputStream = null;
		ResponsedResult mResponsedResult = null;
		// retries take the path relative to external storage
		String relativePath = path;
		try
		{
			// The storage root is prefixed here, and path and file are joined without a separator,
			// so path must end with a slash.
			path = Environment.getExternalStorageDirectory() + "/" + path;
			String fileName = file;
			String existSha1 = IOHelper.readStringFromFile(path + fileName + ".sha1");
			long existSize = 0;
			File existFile = new File(path + fileName);
			if (existFile.exists())
			{
				// Resumes 512 bytes before the end of the partial file, floored at 0; e.g. a
				// 2048-byte partial file resumes at 1536, a 300-byte one at 0.
				existSize = existFile.length() - 512;
				existSize = existSize <= 0 ? 0 : existSize;
			}
			HttpParams mHttpRequestParams = new HttpParams().add("sha1", existSha1).add("startPosition", String.valueOf(existSize));
			
			mResponsedResult = this.httpRequest.send(urlStr, mHttpRequestParams.toNameValuePairs(), "GET", null);
			inputStream = mResponsedResult.getInputStream();
			Header responseFileSizeHeader = mResponsedResult.getHttpResponse().getFirstHeader("Content-Length");
			// Falls back to a ContentLength header when the standard one is missing.
			if (responseFileSizeHeader == null)
				responseFileSizeHeader = mResponsedResult.getHttpResponse().getFirstHeader("ContentLength");

			Header responseFileSha1 = mResponsedResult.getHttpResponse().getFirstHeader("sha1");
			if (responseFileSha1 != null)
			{
				// The new checksum is saved before the body is read, so a later retry or call can
				// resume against it.
				IOHelper.writeStringToFile(path + fileName + ".sha1", responseFileSha1.getValue());
			}
			// The partial copy is discarded and writing restarts at offset 0 if overwrite is
			// forced, no checksum was saved, the server sent none, or the two differ.
			if (isForceOverwrite || TextUtils.isEmpty(existSha1) || responseFileSha1 == null || !existSha1.equals(responseFileSha1.getValue()))
			{
				File fe = new File(path + fileName);
				fe.delete();
				existSize = 0;
			}
			// From here on, existSha1 holds the server's checksum for the final content check;
			// null skips that check.
			existSha1 = responseFileSha1 == null ? null : responseFileSha1.getValue();
			// Stays -1 when the header is missing, empty or not a number; the length check below
			// then fails, because a file length is never negative.
			long size = -1;
			if (responseFileSizeHeader != null)
			{
				try
				{
					if (!TextUtils.isEmpty(responseFileSizeHeader.getValue()))
					{
						size = Long.parseLong(responseFileSizeHeader.getValue());
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			File resultFile = IOHelper.writeFromInput("" + path, file, inputStream, size, existSize, downloadProgressListener);
			if (resultFile == null || resultFile.length() != size)
			{
				// A file longer than expected is deleted before retrying; a shorter one is kept,
				// so the retry resumes from it.
				if (resultFile != null && resultFile.length() > size)
					new File(path + fileName).delete();
				if (tryTimes > 1)
				{
					// Retries pass relativePath because path already carries the storage prefix.
					return downFile(urlStr, relativePath, file, isForceOverwrite, tryTimes - 1, downloadProgressListener);
				}
				else
				{
					return -1;
				}
			}
			else
			{
				// With the length matching, the file passes if the server gave no checksum or the
				// file's SHA-1 matches it, ignoring case.
				if (existSha1 == null || existSha1.equalsIgnoreCase(IOHelper.getFileSha1(resultFile)))
				{
					return 0;
				}
				else
				{
					new File(path + fileName).delete();
					if (tryTimes > 1)
					{
						return downFile(urlStr, relativePath, file, isForceOverwrite, tryTimes - 1, downloadProgressListener);
					}
					else
					{
						return -2;
					}
				}
			}

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
			// An exception at any step, including the request itself, also uses up one try.
			if (tryTimes > 1)
			{
				return downFile(urlStr, relativePath, file, isForceOverwrite, tryTimes - 1, downloadProgressListener);
			}
			else
			{
				return -1;
			}
		}
		finally
		{
			try
			{
				// Runs on every return path; each recursive retry closes its own stream and
				// response.
				if (inputStream != null)
				{
					inputStream.close();
				}
				if (mResponsedResult != null)
				{
					mResponsedResult.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

}
