package com.tumblr.remember;

public class Remember {
}
