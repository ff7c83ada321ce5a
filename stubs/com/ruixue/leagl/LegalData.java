package com.ruixue.leagl;

import java.util.List;

/**
 * Stand-in for the game platform SDK (stubs/, see README): Gson target of the legal API's "data", a list of statements.
 */
public class LegalData {
    public List<Statement> list;

    public static class Statement {
        public String code;
        public String title;
        public String content;
    }
}
