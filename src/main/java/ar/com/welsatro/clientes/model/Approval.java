/*
 * Defines approval codes and the transitions between them, while subclasses store the code behind
 * getApproval and setApproval. canBeApproved admits NONE and INPROCESS, and isApproved counts
 * APPROVED and SEALING.
 */
package ar.com.welsatro.clientes.model;

public abstract class Approval {
    public static int APPROVAL_NONE = 0;
    public static int APPROVAL_SEALING = 1;
    public static int APPROVAL_APPROVED = 2;
    public static int APPROVAL_INPROCESS = 3;
    public static int APPROVAL_NO = 9;
    public static int APPROVAL_BANK = 91;

    public Approval() {
    }

    public Approval(int approval) {
        setApproval(approval);
    }

    public boolean canBeApproved() {
        int approval = getApproval();

        return approval == APPROVAL_NONE || approval == APPROVAL_INPROCESS;
    }

    public boolean isApproved() {
        int approval = getApproval();

        return approval == APPROVAL_APPROVED || approval == APPROVAL_SEALING;
    }

    public abstract int getApproval();

    public abstract void setApproval(int approval);

    /**
     * From any state other than NONE or INPROCESS this does nothing, so a sealed, refused or BANK
     * item keeps its code.
     */
    public void approve() {
        if (canBeApproved()) {
            setApproval(APPROVAL_APPROVED);
        }
    }

    /**
     * This sets NO whatever the current code is, including APPROVED and SEALING.
     */
    public void unapprove() {
        setApproval(APPROVAL_NO);
    }
}
