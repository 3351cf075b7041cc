/*
 * Holds one feedback message as setter-only fields: an int type, a type code, the text and four
 * picture strings. The int type is 0 until set, which is neither of the two documented values.
 */
package com.melrirex.project628x9.bean.event;

/**
 * Request body of feedback: type 1 question / 2 suggestion, the text and up to four Base64 pictures.
 */
public class ProblemEvent {
    private int type;
    private String typeCode;
    private String content;
    /**
     * Each picture has its own field instead of a list, so a message with fewer pictures simply
     * leaves the later fields null.
     */
    private String image1;
    private String image2;
    private String image3;
    private String image4;

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }
}
