package com.nd.smartcan.content.base.authorize;

public interface IGetSession {
}
