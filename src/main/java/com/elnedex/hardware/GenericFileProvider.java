/*
 * Subclasses the support library's FileProvider unchanged and adds no behavior of its own.
 */
package com.elnedex.hardware;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
