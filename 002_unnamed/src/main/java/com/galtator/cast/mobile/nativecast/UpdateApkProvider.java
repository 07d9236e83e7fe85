/*
 * Adds no members; all behaviour comes from UriFiles under this class name.
 */
package com.galtator.cast.mobile.nativecast;

import unnamed.UriFiles;

public final class UpdateApkProvider extends UriFiles {}
