package com.app.http;

/**
 * Fake R class for the library project, as aapt fails to generate one for
 * libraries coming from android archive files (.aar).
 */
public final class R {
  private R() {}
}
