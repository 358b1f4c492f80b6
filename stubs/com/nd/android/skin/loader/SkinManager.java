package com.nd.android.skin.loader;

public class SkinManager {
}
