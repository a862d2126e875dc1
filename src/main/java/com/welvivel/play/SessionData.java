/*
 * Holds one process-wide, mutable list of goods categories, shared statically.
 */
package com.welvivel.play;

import com.welvivel.play.duobao.Category;

import java.util.ArrayList;
import java.util.List;

public class SessionData {

    public static List<Category> GOODS_CATEGORYS = new ArrayList<>();

}
