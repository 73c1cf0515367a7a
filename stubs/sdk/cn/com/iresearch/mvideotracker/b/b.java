/* Stand-in for a class of the iResearch video tracker SDK (not available here), used only as a field
 * type by the in-tree com.tencent.a.a.d.f; it has no members. */
package cn.com.iresearch.mvideotracker.b;

public class b {
}
