package com.elnorix.base;

// Marker for the request-building APIs (UserApi, SdkRequestApi).
public interface BaseApi {
}
