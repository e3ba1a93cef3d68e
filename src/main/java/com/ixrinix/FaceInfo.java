/*
 * Plain holder for a face entry's id, character and name. The name has a setter but no getter, and
 * toString joins all three without any separators.
 */
package com.ixrinix;

public class FaceInfo {
    private int id;
    private String character;
    private String faceName;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return this.character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }

    @Override
    public String toString() {
        return "faceName=" + this.faceName + "character=" + this.character + "id="
                + this.id;
    }
}
