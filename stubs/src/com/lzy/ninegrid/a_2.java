// Stand-in for lzy NineGridView's ImageInfo under the shrunk name com.lzy.ninegrid.a_2 (another build of the library).
package com.lzy.ninegrid;

/** The same picture description as ImageInfo; callers use this name interchangeably. */
public class a_2 extends ImageInfo {
}
