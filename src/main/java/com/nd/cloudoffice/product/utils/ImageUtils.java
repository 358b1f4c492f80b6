/*
 * One shared image loader option set: product_empty is shown while loading, for an empty URI and
 * on failure, and images are cached in memory and on disk.
 */
package com.nd.cloudoffice.product.utils;

import com.nd.cloudoffice.product.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtils {
	public static DisplayImageOptions productImageOption = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.product_empty)
			.showImageForEmptyUri(R.drawable.product_empty)
			.showImageOnFail(R.drawable.product_empty)
			.cacheInMemory()
			.cacheOnDisc()
			.build();

}
