// Stand-in for the Matisse image picker (com.zhihu.matisse, not served): the system picker loads its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
