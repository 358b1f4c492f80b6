package com.nd.cloudoffice.sign;

/**
 * The sign-in screen outside China, where the place is shown on Google Maps instead of AMap. The
 * map here is the same plain stand-in, so the screen is the sign-in screen itself.
 */
public class GSignMainActivity extends SignMainActivity {
}
