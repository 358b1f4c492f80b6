/*
 * Moves files between a file server and local storage over HTTP, with retries and resumption.
 * download fetches a file into a folder under external storage, can restart near the end of an
 * earlier partial copy, and checks the result against the server's length and sha1 headers,
 * keeping the sha1 in a .sha1 file beside the data. upload sends a file as a multipart POST and
 * keeps its MD5 in a .md5 file beside it. When resuming an upload, checkUpload first asks the
 * server for its stored offset, and the file body starts there. Both methods retry by calling
 * themselves with a smaller count, and download and checkUpload share one static NDJSONRequest.
 */
package nd.erp.sdk.http.raw;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nd.erp.android.util.net.DownloadProgressListener;
import nd.erp.android.util.net.HttpParams;
import nd.erp.android.util.net.NDJSONRequest;
import nd.erp.android.util.net.ResponsedResult;
import nd.erp.android.util.net.UploadProgressListener;
import nd.erp.sdk.http.NDMultiPartEntity;
import nd.erp.sdk.util.IOHelper;
import nd.erp.sdk.util.JSONHelper;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class FileTransport {
	/**
	 * download returns transport_failure after an exception or a size mismatch on its last try,
	 * and verify_failure after a sha1 mismatch on its last try.
	 */
	public enum DownloadResult {
		transport_failure, success, verify_failure
	}

	/**
	 * Created once with an empty header map and used by every download and checkUpload call.
	 */
	private static NDJSONRequest sHttpRequest = new NDJSONRequest(new HashMap<String, String>());

	/**
	 * Returns the byte offset the server reports for this file. It returns 0 when the reply is not
	 * JSON or has no file_offset, because getInt throws JSONException and that is caught.
	 */
	private static int checkUpload(String fileserver, File file, String fileDna, IOHelper ioHelper, String filePath)
			throws InvalidParameterException, AuthenticationException, ClientProtocolException, IOException {
		int index = fileserver.indexOf("action");
		if (index != -1) {
			index = index - 1;
			fileserver = fileserver.substring(0, index);
		}
		List<NameValuePair> para = new ArrayList<NameValuePair>();
		para.add(new BasicNameValuePair("file_dna", fileDna));// 文件dna
		para.add(new BasicNameValuePair("file_name", file.getName()));// 文件名称
		para.add(new BasicNameValuePair("file_size", String.valueOf(file.length())));// 文件大小
		para.add(new BasicNameValuePair("file_path", filePath));
		para.add(new BasicNameValuePair("action", "checkupload"));
		ResponsedResult send = sHttpRequest.send(fileserver, para, "GET", null);
		String response = send.toString("gb2312");
		System.out.println(response);
		int fileOffset = 0;
		try {
			JSONObject json = new JSONObject(response);
			fileOffset = json.getInt("file_offset");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return fileOffset;
	}

	/**
	 * attempts is the total number of tries: 3 allows up to three requests, and 1 or less allows
	 * one. Failures never throw; they map to a DownloadResult.
	 */
	public static DownloadResult download(String server, String localDir, String fileName, Boolean overrideFile,
			int attempts, DownloadProgressListener progressLis, boolean downloadCheck) {

		// 重试时传入调用方给出的相对目录
		String requestedDir = localDir;
		InputStream is = null;
		ResponsedResult send = null;
		try {

			long successfullySize = 0;// 本地已写文件数据的大小
			// localDir becomes an absolute path here, so retries pass requestedDir to avoid adding
			// the storage prefix twice. fileName is appended with no separator, so the relative
			// folder must end with '/'.
			localDir = Environment.getExternalStorageDirectory() + "/" + localDir;
			// 本地文件bean
			File localStoredFile = new File(localDir + fileName);
			String localSha1 = null;
			// Resumes 512 bytes before the end of an existing copy. Example: a 2000-byte file
			// restarts at 1488, and a 300-byte file clamps to 0.
			if (downloadCheck && !overrideFile && localStoredFile.exists()) {
				successfullySize = localStoredFile.length() - 512;
				// 初始化下载成功的文件大小数值并向服务器申请下载请求，然后读取内容。
				if (successfullySize < 0) {
					successfullySize = 0;
				}
				// The sha1 saved by an earlier download, compared below with the server's current
				// one.
				localSha1 = IOHelper.readStringFromFile(localDir + fileName + ".sha1");
			}
			send = sHttpRequest.send(server, new HttpParams().add("sha1", "").add("startPosition",
					String.valueOf(successfullySize)).toNameValuePairs(), "GET", null);
			is = send.getInputStream();

			Header contentLenHeader = send.getHttpResponse().getFirstHeader("Content-Length");
			if (contentLenHeader == null) {
				// 尝试另一种取法
				contentLenHeader = send.getHttpResponse().getFirstHeader("ContentLength");
			}

			Header resultHeader = send.getHttpResponse().getFirstHeader("sha1");
			if (resultHeader != null) {
				IOHelper.writeStringToFile(localDir + fileName + ".sha1", resultHeader.getValue());
			}

			String serverSha1 = resultHeader != null ? resultHeader.getValue() : null;
			// A partial copy is kept only if the server sends a sha1 equal to the saved one.
			// Otherwise the local file is deleted before writing.
			if (overrideFile || TextUtils.isEmpty(serverSha1) || !serverSha1.equals(localSha1)) {
				new File(localDir + fileName).delete();
			}
			// -1 marks the length as unknown; with -1 the size comparison below is skipped.
			long contentLen = -1;
			try {
				if (contentLenHeader != null && !TextUtils.isEmpty(contentLenHeader.getValue())) {
					contentLen = Long.parseLong(contentLenHeader.getValue());
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

			File resultFile = IOHelper.writeFromInput(localDir + "", fileName, is, contentLen, successfullySize,
					progressLis);
			// A missing result or a length different from Content-Length counts as a transport
			// failure. Only an oversized file is deleted before the retry.
			if (resultFile == null || (contentLen >= 0 && resultFile.length() != contentLen)) {
				if (resultFile.length() > contentLen) {
					new File(localDir + fileName).delete();
				}
				if (attempts > 1) {
					return download(server, requestedDir, fileName, overrideFile, attempts - 1, progressLis, downloadCheck);
				} else {
					return DownloadResult.transport_failure;
				}
			} else {
				// The checksum is compared without regard to case, and only when the server sent
				// one.
				String fileSha1 = IOHelper.getFileSha1(resultFile);
				if (!TextUtils.isEmpty(serverSha1) && !serverSha1.equalsIgnoreCase(fileSha1)) {
					new File(localDir + fileName).delete();
					if (attempts > 1) {
						return download(server, requestedDir, fileName, overrideFile, attempts - 1, progressLis,
								downloadCheck);
					} else {
						return DownloadResult.verify_failure;
					}
				}
				return DownloadResult.success;
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// Any exception retries while more than one attempt remains.
			if (attempts > 1) {
				return download(server, requestedDir, fileName, overrideFile, attempts - 1, progressLis, downloadCheck);
			} else {
				return DownloadResult.transport_failure;
			}
		} finally {
			// Runs on every return path, including those that went through a recursive retry.
			try {
				if (is != null) {
					is.close();
				}
				if (send != null) {
					send.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Filled from the server's JSON reply by JSONHelper.
	 */
	public static class UploadResult {
		public int result;
		public String file_name;
		public int file_offset;
		public String errinfo;
	}

	/**
	 * Calls the full overload with fixed company, MenuCode and filePath values.
	 */
	public static UploadResult upload(String server, File file, boolean showPercent, int threads,
			UploadProgressListener upLis, boolean bpupload) {
		return upload(server, file, showPercent, threads, upLis, bpupload, "101", "186091",
				"1E44415D5E50551E7E435554431E");
	}

	/**
	 * threads is the retry count: 2 allows up to three POSTs. When retries run out, the last
	 * exception is rethrown wrapped in a RuntimeException.
	 */
	public static UploadResult upload(String server, final File file, boolean showPercent, int threads,
			final UploadProgressListener upLis, boolean bpupload, String company, String MenuCode, String filePath) {
		UploadResult result = null;
		String filedir = file.getParent() + "/";
		HttpClient customerHttpClient = null;
		try {
			File fileMD5 = new File(file.getAbsolutePath() + ".md5");
			String md5str = null;

			// The stored MD5 is reused only if the .md5 file is at least as new as the data file;
			// otherwise it is recomputed and saved.
			boolean breakpoint = fileMD5.exists() && fileMD5.lastModified() >= file.lastModified(); // 以本地md5存在且不早于文件作为断点的条件
			if (breakpoint) {
				md5str = IOHelper.readStringFromFile(filedir + fileMD5.getName());
			} else {
				md5str = IOHelper.getFileMD5(file);
				IOHelper.writeStringToFile(filedir + fileMD5.getName(), md5str);
			}

			// 服务器端的文件偏移量
			int serverOffset = 0;
			// The server is asked for its offset only when resuming is requested, percent display
			// is off, and a current .md5 exists; in every other case the upload starts from byte
			// 0.
			if (bpupload && !showPercent && breakpoint) {
				serverOffset = checkUpload(server, file, md5str, null, filePath);
			}

			// Connection timeout 5 s, socket read timeout 10 s, socket buffer 8192 bytes.
			final BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

			customerHttpClient = new DefaultHttpClient(httpParams);
			BasicHttpContext localContext = new BasicHttpContext();
			if (!server.contains("action=bpupload")) {
				server += "?action=bpupload";
			}
			HttpPost httppost = new HttpPost(server);
			
			// The slots are filled out of order but added in index order 0 to 9, after the file
			// part.
			FormBodyPart[] strBody = new FormBodyPart[10];
			try {

				strBody[0] = new FormBodyPart("file_dna", new StringBody(md5str));// 文件dna
				strBody[1] = new FormBodyPart("file_name", new StringBody(file.getName()));// 文件名称
				strBody[2] = new FormBodyPart("file_offset", new StringBody(String.valueOf(serverOffset)));// 文件偏移
				strBody[3] = new FormBodyPart("file_len", new StringBody(String.valueOf(file.length())));// 文件大小
				strBody[4] = new FormBodyPart("file_size", new StringBody(String.valueOf(file.length())));// 文件大小
				strBody[5] = new FormBodyPart("company", new StringBody(company));// 公司
				strBody[9] = new FormBodyPart("file_path", new StringBody(filePath));// 文件路径
				strBody[8] = new FormBodyPart("MenuCode", new StringBody(MenuCode));// 菜单编码
				strBody[6] = new FormBodyPart("action", new StringBody("fileupload"));
				strBody[7] = new FormBodyPart("filename", new StringBody(file.getName()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// Forwards each running byte total to upLis together with the file, if a listener was
			// given.
			NDMultiPartEntity reqEntity = new NDMultiPartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
					new NDMultiPartEntity.ProgressListener() {

						@Override
						public void transferred(long num) {
							if (upLis != null) {
								upLis.transferred(num, file);
							}
						}
					});
			// The file part is built from the file and the server offset.
			NdFileBody fileBody = new NdFileBody(file, serverOffset);
			reqEntity.addPart("file", fileBody);
			for (FormBodyPart part : strBody) {
				reqEntity.addPart(part);
			}
			long totalSize = reqEntity.getContentLength();
			System.out.println("totalSize " + totalSize);

			httppost.setEntity(reqEntity);

			HttpResponse hrs = customerHttpClient.execute(httppost, localContext);
			String uploadResultJson = EntityUtils.toString(hrs.getEntity());
			System.out.println("uploadresult" + uploadResultJson);
			// The reply body is read as a string and mapped onto UploadResult.
			result = (UploadResult) JSONHelper.deserialize(UploadResult.class, uploadResultJson);

		} catch (Exception exc) {
			exc.printStackTrace();
			if (threads > 0) {
				threads = threads - 1;
				result = upload(server, file, showPercent, threads, upLis, bpupload, company, MenuCode, filePath);
			} else {
				throw new RuntimeException(exc);
			}
		} finally {
			// Each recursive call creates and shuts down its own client.
			if (customerHttpClient != null) {
				customerHttpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}

	public static UploadResult upload(String server, String localDir, String fileName, boolean showPercent,
			int threads, UploadProgressListener upLis, boolean bpupload) {
		// Resolves localDir under external storage and uses the default company, MenuCode and
		// path.
		localDir = Environment.getExternalStorageDirectory() + "/" + localDir;
		UploadResult result = upload(server, new File(localDir, fileName), showPercent, threads, upLis, bpupload);
		return result;
	}
}
