package com.evrivo.translation.blocks;

/**
 * Sound icon: a sound of this base, or a word of another sound base.
 */
public class SoundBlock extends BaseBlockAbstract {
    public int soundId; // index of the sound in this base
    public int extDictId; // language of the other sound base, 0 - this base
    public int extSoundId; // index of the sound in the other base
    public String extWord; // the word to play from the other base

    /**
     * Carries no text; when extDictId is 0 soundId applies, otherwise extSoundId and extWord.
     */
    public SoundBlock(int styleId, StyledBlockType blockType) {
        super(styleId, null, blockType);
    }
}
