// Stand-in for RapidORM (not served): its settings; a = log every SQL statement.
package com.wangjie.rapidorm.b;

public class a_2 {
    public static boolean a;
}
