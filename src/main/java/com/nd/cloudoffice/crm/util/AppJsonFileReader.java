/*
 * Reads a text asset line by line and returns its lines joined with no separator, which suits JSON
 * whose line breaks carry no meaning.
 */
package com.nd.cloudoffice.crm.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AppJsonFileReader {
	public AppJsonFileReader() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static String getJson(Context context, String fileName) {
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bf = null;
		try {
			AssetManager assetManager = context.getAssets();
			bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
			String line;
			while ((line = bf.readLine()) != null) {
				stringBuilder.append(line);
			}
			
		} catch (IOException e) {
			// On failure the text read so far is returned, an empty string if the asset could not
			// be opened, so a missing file looks like an empty one.
			e.printStackTrace();
		} finally {
			if (bf != null) {
				try {
					bf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return stringBuilder.toString();
	}
}
