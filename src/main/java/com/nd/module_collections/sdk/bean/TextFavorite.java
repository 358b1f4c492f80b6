package com.nd.module_collections.sdk.bean;

/** A link or text that is not (yet) a favourite, for forwarding what a page shows. */
public class TextFavorite extends Favorite {

    public TextFavorite(String text) {
        type = TYPE_LINK;
        title = text;
        content = new Content();
        content.link = text;
    }
}
