/*
 * Mutable holder pairing an int ID with a name string; both values can be read and replaced after
 * construction.
 */
package app.tidal;

/**
 * Simple ID + Name pair
 */
public class IdNamePair {
    private int id;
    private String name;
    
    public IdNamePair(int id, String name) {
        this.id = id;
        this.name = name;
    }
    
    public String getName() {
        return this.name;
    }
    
    public int getId() {
        return this.id;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setId(int id) {
        this.id = id;
    }
}
