/*
 * Holds one phrase in three languages together with a note, the name of its like drawable and a
 * viewed flag. Two phrases are equal when their Turkmen and Russian texts match.
 */
package app.dictionary;

public class Phrase {
    public int index, learnedFlag;
    public String turkmenText, russianText, englishText, note, likeImageName;

    // Constructor
    public Phrase(int index, int number, String turkmenText, String russianText, String englishText,
                  String note, String likeImageName, int learnedFlag) {
        this.index = index;
        this.turkmenText = turkmenText;
        this.russianText = russianText;
        this.englishText = englishText;
        this.note = note;
        this.likeImageName = likeImageName;
        this.learnedFlag = learnedFlag;
    }

    // Equality method
    @Override
    public boolean equals(Object object) {
        // English text, note, index, flag and like image are all ignored by equality. Both
        // compared texts must be non-null, because equals and hashCode call methods on them.
        if (object == this)
            return true;
        if (!(object instanceof Phrase))
            return false;
        Phrase sub = (Phrase) object;
        return sub.turkmenText.equals(this.turkmenText)
                && sub.russianText.equals(this.russianText);
    }

    // Hashcode method
    @Override
    public int hashCode() {
        // The hash is the sum of the two text hashes, which equal phrases always share, so this
        // stays consistent with equals.
        return this.turkmenText.hashCode() +
                this.russianText.hashCode();
    }
}
