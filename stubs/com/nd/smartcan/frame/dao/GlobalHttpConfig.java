package com.nd.smartcan.frame.dao;

public class GlobalHttpConfig {
}
