/*
 * Holds the settings of one test input field: its input type, group id, accepted answers and
 * initial value. toString prints them with the inherited closing flag for debugging.
 */
package com.evrivo.translation.blocks;

public class TestInputBlock extends BaseBlockAbstract {
    public int inputType; // тип ввода
    public String group; // идентификатор группы
    public String[] answerList; // массив правильных ответов
    public String initValue; // начальное значение

    public TestInputBlock(int styleId, String str, StyledBlockType blockType) {
        super(styleId, str, blockType);
    }

    @Override
    public String toString() {
        StringBuilder strbuilder = new StringBuilder();
        // A null answerList prints its length as "0" and then adds no answer entries, so toString
        // never dereferences it.
        strbuilder.append("inputType = " + inputType + ", group = " + group + ",answerList.len = " + ((answerList != null) ? answerList.length : "0") + ", initValue = " +
                initValue + ", closing = " + closing);

        if (answerList != null) {
            for (String s : answerList) {
                strbuilder.append(" ,str = " + s);
            }
        }
        return strbuilder.toString();
    }
}
