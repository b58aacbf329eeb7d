/*
 * Declares an empty public class with no fields or methods.
 */
package com.welteza.qihuan.photo;

public class IApplication  {
}
