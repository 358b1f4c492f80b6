package com.nd.cloudoffice.sign.entity;

/** A sign-in record posted on its own to MAddRecoeds (sent as a one-record list). */
public class GetSign extends SignData {
}
