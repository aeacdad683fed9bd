/*
 * Integration tests against the backend persistence unit. Before each test a fresh factory stores
 * one type and one state. The institution helper builds an institution tied to them, and store
 * persists it in its own transaction, rolling back on failure. One test reads a saved institution
 * back through a new EntityManager. The other expects validation to refuse bad ones and to leave
 * no institution rows.
 */
package co.com.sc.nexura.superfinanciera.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.validation.ConstraintViolationException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PersistenceTest {

	private EntityManagerFactory factory;
	private FinancialInstitutionType type;
	private FinancialInstitutionStateRNVEI state;

	@Before
	public void openUnit() {
		factory = Persistence.createEntityManagerFactory("backend");
		type = new FinancialInstitutionType();
		state = new FinancialInstitutionStateRNVEI();
		state.setName("Inscrita");
		state.setCode("INS");
		state.setDisplayToUser(true);
		EntityManager em = factory.createEntityManager();
		em.getTransaction().begin();
		em.persist(type);
		em.persist(state);
		em.getTransaction().commit();
		em.close();
	}

	@After
	public void closeUnit() {
		factory.close();
	}

	/**
	 * Builds an institution whose identification is "800" plus the code, so B1 gives 800B1, and a
	 * null code gives 800null.
	 */
	private FinancialInstitution institution(String name, String code) {
		FinancialInstitution institution = new FinancialInstitution();
		institution.setName(name);
		institution.setCode(code);
		institution.setIdentification("800" + code);
		institution.setDigitalSignatureDisabled(false);
		institution.setNotesDisabled(true);
		institution.setFinancialInstitutionType(type);
		institution.setFinancialInstitutionStateRNVEI(state);
		institution.setFinancialInstitutionQuality(null);
		institution.setLegalStatus(null);
		institution.setEconomicSectorCIIU(null);
		institution.setWatcherEntity(null);
		return institution;
	}

	/**
	 * Flushing inside the try makes a failing insert throw there. The finally block then rolls
	 * back any still-active transaction and always closes the manager, letting the exception reach
	 * the caller.
	 */
	private void store(FinancialInstitution institution) {
		EntityManager em = factory.createEntityManager();
		try {
			em.getTransaction().begin();
			em.persist(institution);
			em.flush();
			em.getTransaction().commit();
		} finally {
			if (em.getTransaction().isActive()) {
				em.getTransaction().rollback();
			}
			em.close();
		}
	}

	@Test
	public void storesAndLoadsInstitutionsOfAState() {
		FinancialInstitution bank = institution("Banco Uno", "B1");
		bank.addNewPasswordByUser("ana", "clave1");
		bank.addLastDateForChangePassword("ana");
		store(bank);
		store(institution("Fiduciaria Dos", "F2"));

		// A new manager, so the values below come from the database and not from store's closed
		// contexts.
		EntityManager em = factory.createEntityManager();
		FinancialInstitution loaded = em.find(FinancialInstitution.class, bank.getId());
		assertEquals("Banco Uno", loaded.getName());
		assertEquals("B1", loaded.getCode());
		assertEquals("800B1", loaded.getIdentification());
		assertTrue(loaded.getNotesDisabled());
		assertEquals(type.getId(), loaded.getFinancialInstitutionType().getId());
		assertEquals("Inscrita", loaded.getFinancialInstitutionStateRNVEI().getName());
		// The password history and change-date strings must survive the round trip unchanged.
		assertEquals(bank.getPasswordHistory(), loaded.getPasswordHistory());
		assertEquals(bank.getLastPasswordChange(), loaded.getLastPasswordChange());
		assertFalse(loaded.isChangePasswordNow("ana"));

		Set<String> codes = new HashSet<String>();
		// The state's institutions collection is compared as a set of codes, so row order does not
		// matter.
		for (FinancialInstitution each : em.find(FinancialInstitutionStateRNVEI.class, state.getId()).getFinancialInstitutions()) {
			codes.add(each.getCode());
		}
		assertEquals(new HashSet<String>(Arrays.asList("B1", "F2")), codes);
		em.close();
	}

	@Test
	public void constraintsRefuseABadInstitution() {
		// A one-letter name and a null code are each expected to be refused with
		// ConstraintViolationException.
		for (FinancialInstitution bad : new FinancialInstitution[] { institution("B", "B1"), institution("Banco Uno", null) }) {
			try {
				store(bad);
				// This is reached only if store returned, and fail throws AssertionError, which
				// the catch below does not trap.
				fail("stored " + bad.getName() + "/" + bad.getCode());
			} catch (ConstraintViolationException expected) {
			}
		}
		EntityManager em = factory.createEntityManager();
		// A JPQL count yields a Long, hence 0L, and zero shows that neither rejected insert left a
		// row.
		assertEquals(0L, em.createQuery("select count(i) from FinancialInstitution i").getSingleResult());
		em.close();
	}
}
