package com.nd.smartcan.content.model;

public interface INode {
}
