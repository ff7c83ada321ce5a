// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.leagl;

import java.util.List;

/**
 * Gson target of the legal API's "data", a list of statements.
 */
public class LegalData {
    public List<Statement> list;

    public static class Statement {
        public String code;
        public String title;
        public String content;
    }
}
