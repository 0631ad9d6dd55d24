/*
 * Holds one test token: its order number, group id and descriptive text. toString prints these
 * fields together with the inherited closing flag.
 */
package com.evrivo.translation.blocks;

public class TestTokenBlock extends BaseBlockAbstract {
    public int order; // порядковый номер
    public String group; // идентификатор группы
    public String tokenText; //строка для описания токена

    public TestTokenBlock(int styleId, String tokenStr,
        StyledBlockType blockType) {
        super(styleId, tokenStr, blockType);
    }

    @Override
    public String toString(){
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("order = "+order+", group = "+group+",tokenText = "+tokenText+", closing = "+closing);
        return strbuilder.toString();
    }
}
