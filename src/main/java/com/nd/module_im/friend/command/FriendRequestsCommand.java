package com.nd.module_im.friend.command;

public class FriendRequestsCommand {
}
