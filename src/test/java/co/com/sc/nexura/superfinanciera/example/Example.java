/*
 * Runs the backend persistence unit end to end. In one transaction it persists a type, a state and
 * an institution linked to both, with one user's password and change date. It then opens a fresh
 * EntityManager to read them back and print the password checks and renewal figures.
 */
package co.com.sc.nexura.superfinanciera.example;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import co.com.sc.nexura.superfinanciera.model.FinancialInstitution;
import co.com.sc.nexura.superfinanciera.model.FinancialInstitutionStateRNVEI;
import co.com.sc.nexura.superfinanciera.model.FinancialInstitutionType;
import co.com.sc.utils.PasswordUtils;

/** Stores a state and an institution of a type, then prints what the database gives back. */
public class Example {

	public static void main(String[] args) {
		EntityManagerFactory factory = Persistence.createEntityManagerFactory("backend");
		EntityManager em = factory.createEntityManager();
		em.getTransaction().begin();
		FinancialInstitutionType type = new FinancialInstitutionType();
		// The type and state are persisted first, in the same transaction, so the institution's
		// references point at managed rows.
		em.persist(type);
		FinancialInstitutionStateRNVEI state = new FinancialInstitutionStateRNVEI();
		state.setName("Inscrita");
		state.setCode("INS");
		state.setDisplayToUser(true);
		em.persist(state);

		FinancialInstitution bank = new FinancialInstitution();
		bank.setName("Banco de Ejemplo");
		bank.setCode("BE01");
		bank.setIdentification("860000001");
		bank.setDigitalSignatureDisabled(false);
		bank.setNotesDisabled(false);
		bank.setFinancialInstitutionType(type);
		bank.setFinancialInstitutionStateRNVEI(state);
		bank.setFinancialInstitutionQuality(null);
		bank.setLegalStatus(null);
		bank.setEconomicSectorCIIU(null);
		bank.setWatcherEntity(null);
		// This takes the clear password, but the history keeps its SHA-1 hex, which is why the
		// check below passes a hash.
		bank.addNewPasswordByUser("admin", "Clave2026");
		bank.addLastDateForChangePassword("admin");
		em.persist(bank);
		// Committing and closing here means the later reads come from a new persistence context,
		// and so from the database.
		em.getTransaction().commit();
		em.close();

		em = factory.createEntityManager();
		FinancialInstitution loaded = em.find(FinancialInstitution.class, bank.getId());
		System.out.println("Institution " + loaded.getId() + ": " + loaded.getName() + " (" + loaded.getCode()
				+ "), type " + loaded.getFinancialInstitutionType().getId()
				+ ", state " + loaded.getFinancialInstitutionStateRNVEI().getName());
		System.out.println("Institutions in state " + state.getCode() + ": "
				+ em.find(FinancialInstitutionStateRNVEI.class, state.getId()).getFinancialInstitutions().size());
		System.out.println("Password history: " + loaded.loadPasswordHistory());
		System.out.println("Clave2026 used before by admin: "
				+ loaded.checkPasswordsRepository("admin", PasswordUtils.getSha1HashFromPassword("Clave2026")));
		// Just after addLastDateForChangePassword this prints false and a date three months ahead,
		// as the unit test expects.
		System.out.println("Change password now: " + loaded.isChangePasswordNow("admin")
				+ "; next change due " + loaded.newDateWhenChangePassword("admin")
				+ " (" + loaded.daysResultFromChangePassword("admin") + " days)");
		em.close();
		factory.close();
	}
}
