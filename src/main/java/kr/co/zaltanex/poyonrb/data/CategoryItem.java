/*
 * Declares an empty data class with no fields or methods.
 */
package kr.co.zaltanex.poyonrb.data;

public class CategoryItem {
}
