package com.nd.contentService;

public class ContentService {
}
