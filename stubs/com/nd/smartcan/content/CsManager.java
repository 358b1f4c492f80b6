package com.nd.smartcan.content;

public class CsManager {
}
