package com.nd.smartcan.content.dao;

public class DentryDao {
}
