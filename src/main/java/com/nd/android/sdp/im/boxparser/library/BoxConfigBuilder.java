/*
 * Collects three optional host callbacks through chained setters and wraps them when build runs,
 * making a new BoxConfig on each call. Unset parts fall back: with no listener the config has no
 * link handler, with no converter the src is used as the address, and with no provider the
 * placeholder is 0.
 */
package com.nd.android.sdp.im.boxparser.library;

/** Builds a {@link BoxConfig} from the host's rules. */
public class BoxConfigBuilder {

    private ImageUrlConverter imageUrlConverter;
    private HrefClickListener hrefClickListener;
    private DefaultImageProvider defaultImageProvider;

    public BoxConfigBuilder setImageUrlConverter(ImageUrlConverter converter) {
        imageUrlConverter = converter;
        return this;
    }

    public BoxConfigBuilder setHrefClickListener(HrefClickListener listener) {
        hrefClickListener = listener;
        return this;
    }

    public BoxConfigBuilder setDefaultImageProvider(DefaultImageProvider provider) {
        defaultImageProvider = provider;
        return this;
    }

    public BoxConfig build() {
        BoxConfig config = new BoxConfig();
        // Checked once at build time: without a listener here, getOnSpanClick stays null and
        // ButtonElement ignores taps.
        if (hrefClickListener != null) {
            config.setOnSpanClick(new OnSpanClick() {
                @Override
                public void onClick(String href) {
                    hrefClickListener.onHrefClick(href);
                }
            });
        }
        // The getter reads the builder's converter and provider fields when it is called, not at
        // build, so setting either after build changes configs already built.
        config.setImageUrlGetter(new ImageUrlGetter() {
            @Override
            public String getImageUrl(String src, int widthPx) {
                return imageUrlConverter == null ? src : imageUrlConverter.convertUrl(src, widthPx);
            }

            @Override
            public int getDefaultImg(String src) {
                return defaultImageProvider == null ? 0 : defaultImageProvider.getDefaultImage(src);
            }
        });
        return config;
    }
}
